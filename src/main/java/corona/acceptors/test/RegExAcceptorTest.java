/*
 * JUnit checks of RegExAcceptor, where the first argument is the pattern and the second the text
 * that must match it in full.
 */
package corona.acceptors.test;

import corona.acceptors.RegExAcceptor;
import corona.filters.Filter;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class RegExAcceptorTest {
	
	RegExAcceptor acceptor;

	@Before
	public void setUp() throws Exception {
		acceptor = new RegExAcceptor(new Filter(), true);
	}
	
	@Test
	public void testAny(){
		Assert.assertTrue(acceptor.accept(".*", "This could be anything"));
	}
	
	@Test
	public void testChoice(){
		// [dD][eE] allow either case at the last two positions, so AbCdE matches.
		Assert.assertTrue(acceptor.accept("AbC[dD][eE]", "AbCdE"));
	}
	
	@Test
	public void fail(){
		// The first three characters must be AbC exactly, so aBcDE does not match.
		Assert.assertFalse(acceptor.accept("AbC[dD][eE]", "aBcDE"));
	}
}
