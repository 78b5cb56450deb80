/*
 * Applies a list of text-edit commands such as delete(4), insert(0,x) or change(2,n) to a word,
 * one after another, and returns the edited word. Each index refers to the word as already changed
 * by the earlier commands. When the shared static flag is set, each command and its result are
 * printed.
 */
package CS232;

import java.util.ArrayList;

public class Transform {

	public static String apply(ArrayList<String> commands, String target) {
		StringBuffer s = new StringBuffer(target);
		for (int i = 0; i < commands.size(); i++) {
			String command = commands.get(i);
			String op = command.substring(0,6);
			// Takes the six-letter op, skips the '(' at index 6 and drops the final char, so
			// change(2,n) gives args 2,n. Only the one char after the comma is used.
			String args = command.substring(7, command.length()-1);
			if (op.equals("delete")) {
				int where = Integer.parseInt(args);
				s.deleteCharAt(where);
			}
			else {
				int commaPos = args.indexOf(',');
				int where = Integer.parseInt(args.substring(0,commaPos));
				char what = args.charAt(commaPos+1);
				if (op.equals("insert")) {
					s.insert(where, what);
				}
				if (op.equals("change")) {
					s.setCharAt(where, what);
				}
			}
			// The verbose flag is static, so one setVerbose call affects all later apply calls.
			if (verbose) {
				System.out.println(command);
				System.out.println("  Result: " + s);
			}
		}

		return s.toString();
	}

	private static boolean verbose = false;
	public static void setVerbose(boolean b) {
		verbose = b;
	}
}
