/*
 * JUnit checks of KenKenAcceptor on three two-number cages, each asserting acceptance.
 */
package corona.acceptors.test;

import corona.acceptors.KenKenAcceptor;
import corona.filters.Filter;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class KenKenAcceptorTest {
	
	KenKenAcceptor acceptor;

	@Before
	public void setUp() throws Exception {
		acceptor = new KenKenAcceptor(new Filter(), true);
	}
	
	@Test
	public void testAny(){
		// 1*4 is 4, 5-2 is 3 after the swap, and 6/3 is 2 after the swap, with no repeated
		// numbers, so accept returns true.
		Assert.assertTrue(acceptor.accept("* 4\n- 3\n/ 2", "1 4\n2 5\n3 6"));
	}
	
	@Test
	public void testBadAny(){
		// For * 6, both 1*4 and 4*1 give 4, so accept returns false with Arithmetic Error as the
		// assertion message.
		boolean b = acceptor.accept("* 6\n- 3\n/ 2", "1 4\n2 5\n3 6");
		Assert.assertTrue(acceptor.getErrorMessage(), b);
	}
}
