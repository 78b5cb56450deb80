/*
 * JUnit checks of TransformAcceptor that apply the same three edits to water and assert acceptance
 * against two different targets.
 */
package corona.acceptors.test;

import corona.acceptors.Acceptable;
import corona.acceptors.TransformAcceptor;
import corona.filters.Filter;
import corona.filters.Filterable;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TransformAcceptorTest {
	
    @Before
    public void setUp() throws Exception {
    }

	@Test
	public void test0() {
		try {
			// water becomes wate after delete(4), then wane after change(2,n), then wine after
			// change(1,i).
			String actual = "[delete(4), change(2,n), change(1,i)]";
			String expected = "water\nwine";
			Filterable filter = new Filter();
			Acceptable acceptor = new TransformAcceptor(filter,false);
			boolean accepted = acceptor.accept(actual.toString(), expected.toString());
			Assert.assertTrue(acceptor.getErrorMessage(), accepted);
		}
		catch(Exception ex) {
			Assert.fail();
		}
	}
	
	@Test
	public void test1() {
		try {
			String actual = "[delete(4), change(2,n), change(1,i)]";
			// The edits still produce wine, so accept returns false and the message reports wine,
			// not gold.
			String expected = "water\ngold";
			Filterable filter = new Filter();
			Acceptable acceptor = new TransformAcceptor(filter,false);
			boolean accepted = acceptor.accept(actual.toString(), expected.toString());
			Assert.assertTrue(acceptor.getErrorMessage(), accepted);
		}
		catch(Exception ex) {
			Assert.fail();
		}
	}
}
