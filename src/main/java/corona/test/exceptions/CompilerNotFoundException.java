/*
 * Checked exception raised when no system Java compiler can be obtained.
 */
package corona.test.exceptions;

public class CompilerNotFoundException extends Exception {
	
	public CompilerNotFoundException() {
		super();
	}

}
