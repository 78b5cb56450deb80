/*
 * Runs a class's static main with the given text as standard input and captures everything it
 * prints to standard output, which getActual returns as a string.
 */
package corona.test.helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class MainInvoker {
	private ByteArrayOutputStream baos;

	public MainInvoker(String in, Class<?> main) {
		baos = new ByteArrayOutputStream();
		System.setOut(new PrintStream(baos, true));
		System.setIn(new ByteArrayInputStream(in.getBytes()));
		try {
			// Wrapping null in an array passes one null String[] argument rather than no
			// arguments.
			main.getMethod("main", String[].class).invoke(null,new Object[] {null});
		} catch (Throwable e) {

		}
	}

	public String getActual() {
		String actual = baos.toString();
		// Only one trailing line separator of this platform is removed.
		if (actual.endsWith(System.lineSeparator())) {
			actual = actual.substring(0, actual.length() - System.lineSeparator().length());
		}
		return actual;
	}
}
