package corona.filters;

import java.util.Scanner;

/**
 * Base filter that rebuilds the input line by line, dropping trailing line breaks.
 */
public class Filter implements Filterable {

	@Override
	public String filter(String s) {
		return stripString(s);
	}

	/**
	   * Cleans up the given string by reading it line by line with a scanner and joining the lines with "\n".
	   * @param str The string being cleaned up.
	   * @return The cleaned up string.
	   */
	  private static String stripString(String str) {
	    
		//Takes the string and breaks it down into its lines
	    String[] result = str.split("\r\n|[\n\r\\u2028\\u2029\\u0085]");

	    //If the string is empty, there is no text.
	    if (str.equals("")) {
	      // Needed: "".split gives one empty element, and nextLine on an empty scanner would
	      // throw.
	      return str;
	    }

	    //Creates a new scanner and adds each line from result.
	    Scanner scan = new Scanner(str);
	    // The split count sizes the array, and the scanner re-reads each line; both break lines at
	    // the same separators.
	    for (int i = 0; i < result.length; i++) {
	      result[i] = scan.nextLine();
	    }
	    scan.close();

	    String val = "";

	    // Lines are joined with "\n" between them and none after the last, so "a\nb\n" becomes
	    // "a\nb".
	    for (int i = 0; i < result.length; i++) {
	      val += result[i];
	      if (i < result.length - 1) {
	        val += "\n";
	      }
	    }

	    return val;
	  }
	
}
