/*
 * JUnit checks of AnyOrderAcceptor. Both tests compare a two-line answer with Alabama\nAlaska and
 * assert acceptance: the first has the same lines reordered, the second swaps one line for
 * another.
 */
package corona.acceptors.test;

import corona.acceptors.Acceptable;
import corona.acceptors.AnyOrderAcceptor;
import corona.filters.Filter;
import corona.filters.Filterable;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AnyOrderAcceptorTest {

    @Before
    public void setUp() throws Exception {
    }

	@Test
	public void test0() {
		try {
			String input = "Alaska\nAlabama";
			String expected = "Alabama\nAlaska";
			Filterable filter = new Filter();
			Acceptable acceptor = new AnyOrderAcceptor(filter,false);
			// Both sides sort to Alabama\nAlaska, so accept returns true.
			boolean accepted = acceptor.accept(input.toString(), expected.toString());
			Assert.assertTrue(acceptor.getErrorMessage(), accepted);
		}
		catch(Exception ex) {
			Assert.fail(ex.getMessage());
		}
	}
	
	@Test
	public void test1() {
		try {
			String input = "Colorado\nAlabama";
			String expected = "Alabama\nAlaska";
			Filterable filter = new Filter();
			Acceptable acceptor = new AnyOrderAcceptor(filter,false);
			boolean accepted = acceptor.accept(input.toString(), expected.toString());
			// Colorado\nAlabama sorts to Alabama\nColorado, which differs from Alabama\nAlaska, so
			// accept returns false with an &-joined message.
			Assert.assertTrue(acceptor.getErrorMessage(), accepted);
		}
		catch(Exception ex) {
			Assert.fail(ex.getMessage());
		}
	}
}
