/*
 * Treats the filtered actual output as a regular expression and accepts only when it matches the
 * whole filtered expected text.
 */
package corona.acceptors;

import corona.filters.Filterable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExAcceptor extends ActualAcceptor {

	public RegExAcceptor(Filterable filter, boolean filterEx) {
		super(filter, filterEx, false);
	}

	@Override
	public boolean accept(String actualOutput, String input) {
		actualOutput = actual.filter(actualOutput);
		input = expected.filter(input);
		Pattern pat = Pattern.compile(actualOutput);
		Matcher match = pat.matcher(input);
		// This class never sets a message, so a rejection reports the initial FAIL.
		return match.matches();	
	}
}
