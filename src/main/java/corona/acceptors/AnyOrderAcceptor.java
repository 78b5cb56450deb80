/*
 * Compares output and expected text as lists of lines in any order, by sorting both sides and
 * comparing the rejoined strings. Duplicate lines still count.
 */
package corona.acceptors;

import corona.filters.Filterable;

import java.util.Arrays;

public class AnyOrderAcceptor extends ActualAcceptor {

	public AnyOrderAcceptor(Filterable filter, boolean filterExpected) {
		super(filter, filterExpected, false);
	}
	
	@Override
	public boolean accept(String actual, String input) {
		actual = this.actual.filter(actual);
		input = expected.filter(input);
		actual = sort(actual);
		input = sort(input);
		boolean accepted = actual.equals(input);
		if(!accepted) {
			errorMessage = "["+actual.replace("\n", " & ")+"] does not equal [" + input.replace("\n", " & ") + "]";
		}
		return accepted;
	}
	
	/**
	 * Splits on newlines, sorts them lexicographically and rejoins them with no trailing newline,
	 * so Alaska\nAlabama becomes Alabama\nAlaska. split drops trailing empty lines, so a\n and a
	 * compare equal.
	 */
	public String sort(String s) {
		String[] lines = s.split("\n");
		Arrays.sort(lines);
		String val = "";
		for(int i = 0; i < lines.length; i++){
			val += lines[i];
			if(i < lines.length - 1){
				val += "\n";
			}
		}
		return val;
	}

}
