/*
 * Checked exception that carries only a caller-supplied message.
 */
package corona.test.exceptions;

public class InsufficientMainDataException extends Exception {
	
	public InsufficientMainDataException(String message) {
		super(message);
	}

}
