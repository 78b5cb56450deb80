/*
 * Checks the helper library that generated test classes call: each acceptor's accept result and
 * its exact rejection message, the filter chain that normalises program output, and MainInvoker
 * running a main method on given input. Filters are built as decorators around a base Filter, and
 * acceptors take a filter plus a boolean flag. Test strings for each acceptor show the format it
 * expects for actual and expected values.
 */
package corona;

import static org.junit.Assert.*;

import corona.acceptors.Acceptable;
import corona.acceptors.Acceptor;
import corona.acceptors.AnyOneOfTheseAcceptor;
import corona.acceptors.AnyOrderAcceptor;
import corona.acceptors.KenKenAcceptor;
import corona.acceptors.RegExAcceptor;
import corona.acceptors.TransformAcceptor;
import corona.filters.Filter;
import corona.filters.LowerCaseFilter;
import corona.filters.RoundingFilter;
import corona.filters.UpperCaseFilter;
import corona.test.helper.MainInvoker;

import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The library that generated tests use: acceptors, filters and MainInvoker.
 */
public class LibraryTest {

	/**
	 * Checks the false result and the exact message, so any change to an acceptor's message text
	 * breaks these tests.
	 */
	private static void rejects(Acceptable acceptor, String actual, String expected, String message) {
		assertFalse(acceptor.accept(actual, expected));
		assertEquals(message, acceptor.getErrorMessage());
	}

	@Test
	public void acceptors_acceptOrExplainTheRejection() {
		Acceptable exact = new Acceptor(new UpperCaseFilter(new Filter()), false);
		assertTrue(exact.accept("yes\n", "YES"));
		// The message shows the expected text as given and the actual text after filtering: "yes"
		// against "NO".
		rejects(exact, "no", "yes", "yes DOES NOT EQUAL NO");
		assertTrue(new Acceptor(new UpperCaseFilter(new Filter()), true).accept("yes", "Yes"));

		Acceptable anyOne = new AnyOneOfTheseAcceptor(new Filter(), false);
		// The expected text holds one alternative per line.
		assertTrue(anyOne.accept("b", "a\nb"));
		rejects(anyOne, "c", "a\nb", "[c] was not found in [a | b]");

		Acceptable anyOrder = new AnyOrderAcceptor(new Filter(), false);
		assertTrue(anyOrder.accept("b\na", "a\nb"));
		rejects(anyOrder, "a\na", "a", "[a & a] does not equal [a]");

		Acceptable regEx = new RegExAcceptor(new Filter(), false);
		// The actual value is the pattern and the expected value the text it must match: "a+b"
		// matches "aaab".
		assertTrue(regEx.accept("a+b", "aaab"));
		rejects(regEx, "a+", "b", "FAIL");

		Acceptable kenKen = new KenKenAcceptor(new Filter(), true);
		assertTrue(kenKen.inputBased());
		assertTrue(kenKen.accept("* 4\n- 3\n/ 2", "1 4\n2 5\n3 6"));
		rejects(kenKen, "+ 3\n+ 3", "1 2\n1 2", "Same number appears more than once.");
		rejects(kenKen, "+ 9", "1 2", "Arithmetic Error.");

		Acceptable transform = new TransformAcceptor(new Filter(), false);
		assertTrue(transform.inputBased());
		// The expected value is two lines, source and target: change(0,c) turns "bat" into "cat",
		// and insert(3,s) appends "s" to give "cats".
		assertTrue(transform.accept("[change(0,c), insert(3,s)]", "bat\ncats"));
		rejects(transform, "[delete(0)]", "bat\ncat",
				"With the changes [delete(0)] applied, [bat] transform into [at] not [cat].");
		assertFalse(exact.inputBased());
	}

	@Test
	public void filters_changeTheOutput() {
		// The base filter drops carriage returns and the final line break.
		assertEquals("a\nb", new Filter().filter("a\r\nb\n"));
		assertEquals("mixed", new LowerCaseFilter(new Filter()).filter("MiXed"));
		assertEquals("MIXED", new UpperCaseFilter(new LowerCaseFilter(new Filter())).filter("MiXed"));
		// Non-integers get two decimals, the integer 3 is left alone, and 1.5e3 is written out as
		// 1500.00.
		assertEquals("pi 3.14 is 3 or 1500.00", new RoundingFilter(new Filter()).filter("pi 3.14159 is 3 or 1.5e3"));
		assertEquals("x1.25 -1.25 12.5", new RoundingFilter(1, new Filter()).filter("x1.25 -1.25 12.46"));
	}

	@Test
	public void mainInvoker_returnsWhatMainPrintedLessTheLastLineBreak() {
		// MainInvoker swaps the standard streams, so they are restored in finally for later tests.
		PrintStream out = System.out;
		InputStream in = System.in;
		try {
			assertEquals("HELLO\nWORLD", new MainInvoker("hello\nworld", shop.Echo.class).getActual());
		} finally {
			System.setOut(out);
			System.setIn(in);
		}
	}
}
