/*
 * Base for acceptors that holds the filter for actual output, the filter for expected text, the
 * last error message and a fixed input-based flag chosen by each subclass.
 */
package corona.acceptors;

import corona.filters.Filter;
import corona.filters.Filterable;

public abstract class ActualAcceptor implements Acceptable {

	protected Filterable actual;
	protected Filterable expected;
	protected String errorMessage;
	protected boolean inputBased;
	
	protected ActualAcceptor(Filterable filter, boolean filterEx, boolean inputBased) {
		this.actual = filter;
		// With filterEx false, expected text goes through a new Filter rather than the one used
		// for the actual output.
		this.expected = (filterEx)?filter:new Filter();
		// Subclasses replace this only when they reject, and nothing resets it after a later
		// success.
		this.errorMessage = "FAIL";
		this.inputBased = inputBased;
	}

	public boolean inputBased() {
		return inputBased;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	
}
