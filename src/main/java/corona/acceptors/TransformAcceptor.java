/*
 * Reads the actual output as a bracketed, comma-separated list of edit commands and applies it
 * with Transform to the first expected line. It accepts when the result equals the second expected
 * line.
 */
package corona.acceptors;

import CS232.Transform;

import corona.filters.Filterable;

import java.util.ArrayList;
import java.util.Arrays;

public class TransformAcceptor extends ActualAcceptor {
	
	public TransformAcceptor(Filterable filter, boolean filterExpected) {
		super(filter, filterExpected, true);
	}

	@Override
	public boolean accept(String actualOutput, String input) {
		actualOutput = actual.filter(actualOutput);
		input = expected.filter(input);
		ArrayList<String> changes = new ArrayList<String>();
		// Strips the outer brackets and splits on comma-space, the form ArrayList.toString
		// produces, so [delete(4), change(2,n)] gives two commands.
		changes.addAll(Arrays.asList(actualOutput.substring(1, actualOutput.length() - 1).split(", ")));
		String[] criteria = input.split("\\n");
		String transformedWord = Transform.apply(changes, criteria[0]);
		boolean accepted = transformedWord.equals(criteria[1]);
		if(!accepted){
			errorMessage = "With the changes ["+changesToString(changes)+"] applied, ["+criteria[0]+"] transform into ["+transformedWord+"] not ["+ criteria[1] +"].";
		}
		return accepted;
	}
	
	/**
	 * Joins the commands with & and cuts the final separator. Within accept the list always has at
	 * least one entry.
	 */
	public String changesToString(ArrayList<String> changes) {
		String result = "";
		for (String s: changes) {
			result += s + " & ";
		}
		result = result.substring(0, result.length()-3);
		return result;
	}

}
