/*
 * Checked exception carrying the compiler's error output when generated test source fails to
 * compile.
 */
package corona.test.exceptions;

public class CompilerErrorException extends Exception {
	
	public CompilerErrorException(String message) {
		super(message);
	}

}
