/*
 * Contract for checkers that judge a program's output against expected text.
 */
package corona.acceptors;

public interface Acceptable {
	public boolean inputBased();
	public boolean accept(String actualOutput, String input);
	public String getErrorMessage();
	
}
