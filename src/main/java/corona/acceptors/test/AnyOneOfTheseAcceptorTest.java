/*
 * JUnit checks of AnyOneOfTheseAcceptor using a plain Filter that does not apply to the expected
 * text. Both tests assert acceptance: one with an answer among the two allowed states, and one
 * with an answer that is not.
 */
package corona.acceptors.test;

import corona.acceptors.Acceptable;
import corona.acceptors.AnyOneOfTheseAcceptor;
import corona.filters.Filter;
import corona.filters.Filterable;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AnyOneOfTheseAcceptorTest {

    /**
     * There is no shared setup, so each test builds its own acceptor.
     */
    @Before
    public void setUp() throws Exception {
    }

	@Test
	public void test0() {
		try {
			String input = "Alaska";
			String expected = "Alabama\nAlaska";
			Filterable filter = new Filter();
			Acceptable acceptor = new AnyOneOfTheseAcceptor(filter,false);
			boolean accepted = acceptor.accept(input.toString(), expected.toString());
			Assert.assertTrue(acceptor.getErrorMessage(), accepted);
		}
		catch(Exception ex) {
			// Assertion failures are Errors, not Exceptions, so only exceptions thrown while
			// accepting reach this handler.
			Assert.fail(ex.getMessage());
		}
	}
	
	@Test
	public void test1() {
		try {
			String input = "Colorado";
			String expected = "Alabama\nAlaska";
			Filterable filter = new Filter();
			Acceptable acceptor = new AnyOneOfTheseAcceptor(filter,false);
			boolean accepted = acceptor.accept(input.toString(), expected.toString());
			// Colorado is not among the lines, so accept returns false and the assertion message
			// reads [Colorado] was not found in [Alabama | Alaska].
			Assert.assertTrue(acceptor.getErrorMessage(), accepted);
		}
		catch(Exception ex) {
			Assert.fail(ex.getMessage());
		}
	}
}
