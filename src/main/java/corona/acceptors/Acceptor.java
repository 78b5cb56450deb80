/*
 * Accepts only when the filtered actual output exactly equals the filtered expected text. On a
 * mismatch it records both strings, expected first.
 */
package corona.acceptors;

import corona.filters.Filterable;

public class Acceptor extends ActualAcceptor {
	
	public Acceptor(Filterable filter, boolean filterExpected) {
		super(filter, filterExpected, false);
	}

	@Override
	public boolean accept(String actualOutput, String input) {
		actualOutput = actual.filter(actualOutput);
		input = expected.filter(input);
		boolean equals = actualOutput.equals(input);
		if(!equals) {
			errorMessage = input + " DOES NOT EQUAL " + actualOutput;
		}
		return equals;
	}
	
}
