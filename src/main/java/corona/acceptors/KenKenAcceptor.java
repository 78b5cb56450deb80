/*
 * Checks KenKen-style cages. Each actual-output line holds an operator and a target, and the
 * expected line at the same position holds two numbers. The check rejects when any number repeats
 * across the whole expected text. Otherwise it accepts only if each pair, taken in either order,
 * gives its target.
 */
package corona.acceptors;

import corona.filters.Filterable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

public class KenKenAcceptor extends ActualAcceptor {

	public KenKenAcceptor(Filterable filter, boolean filterEx) {
		super(filter, filterEx, true);
	}
	
	@Override
	public boolean accept(String actualOutput, String input) {
		actualOutput = actual.filter(actualOutput);
		input = expected.filter(input);
		
		// Duplicates reject before any arithmetic is tried.
		if(hasMultiple(input)){
			errorMessage = "Same number appears more than once.";
			return false;
		}

		String[] actualOutputLines = actualOutput.split("\n");
		String[] inputLines = input.split("\n");
		
		// Expected lines are indexed in step with actual lines, so expected text needs at least as
		// many lines.
		for(int i = 0; i < actualOutputLines.length; i++){
			String[] probParts = actualOutputLines[i].split(" ");
			String[] ansParts = inputLines[i].split(" ");
			int probAns = operate(ansParts[0], ansParts[1], probParts[0].charAt(0));
			
			if(probAns != Integer.parseInt(probParts[1])){
				// The order is retried because - and / are not symmetric. For - 3 with 2 5, 2-5
				// gives -3, and then 5-2 gives 3.
				probAns = operate(ansParts[1], ansParts[0], probParts[0].charAt(0));
				if(probAns != Integer.parseInt(probParts[1])){
					errorMessage = "Arithmetic Error.";
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Uses integer arithmetic, so / truncates: 3/6 is 0 but 6/3 is 2. An unknown operator records
	 * a message and throws out of accept.
	 */
	private int operate(String num, String num2, char oper) {
		switch(oper){
		case '+':
			return Integer.parseInt(num)+Integer.parseInt(num2);
		case '-':
			return Integer.parseInt(num)-Integer.parseInt(num2);
		case '*':
			return Integer.parseInt(num)*Integer.parseInt(num2);
		case '/':
			return Integer.parseInt(num)/Integer.parseInt(num2);
		default:
			errorMessage = "Invalid operand ("+oper+") found.";
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Reads whitespace-separated ints until the first non-int token, then reports whether any
	 * value occurs twice.
	 */
	private boolean hasMultiple(String ansStr){
		Scanner scan = new Scanner(ansStr);
		ArrayList<Integer> answers = new ArrayList<Integer>();
		while(scan.hasNextInt()){
			answers.add(scan.nextInt());
		}
		scan.close();
		Set<Integer> set = new HashSet<Integer>(answers);
		if(set.size() < answers.size()){
			return true;
		}
		return false;
	}
}
