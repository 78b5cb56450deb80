/*
 * Treats each line of the expected text as an allowed answer and accepts when the filtered actual
 * output equals any one line exactly.
 */
package corona.acceptors;

import corona.filters.Filterable;

public class AnyOneOfTheseAcceptor extends ActualAcceptor {
	
	public AnyOneOfTheseAcceptor(Filterable filter, boolean filterExpected) {
		super(filter, filterExpected, false);
	}

	@Override
	public boolean accept(String actualOutput, String input) {
		actualOutput = actual.filter(actualOutput);
		input = expected.filter(input);
		String[] possible = input.split("\n");
		for(String s : possible) {
			if(s.equals(actualOutput)) {
				return true;
			}
		}
		// Lists the options separated by | so that the message stays on one line.
		errorMessage = "["+actualOutput+"] was not found in ["+input.replace("\n", " | ")+"]";
		return false;
	}
}
