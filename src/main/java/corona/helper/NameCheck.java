/*
 * Validates identifiers and checks that a name is free, either in a DataNode tree or in a list of
 * tests.
 */
package corona.helper;

import corona.gui.tree.DataNode;
import corona.test.ITest;
import corona.test.TestDialog;

import java.util.ArrayList;

public class NameCheck {
	/**
	 * Requires an ASCII letter first, then only ASCII letters, digits or $. For example, a1$
	 * passes while _x, 1a and the empty string fail.
	 */
	public static boolean valid(String n) {
		if (n.length() == 0) {
			return false;
		}
		if (isAlphabet(n.charAt(0))) {
			for (char c : n.toCharArray()) {
				if (!isAlphabet(c) && !isNumber(c) && c != '$') {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	private static boolean isAlphabet(char c) {
		boolean capital = c >= 'A' && c <= 'Z';
		boolean lower = c >= 'a' && c <= 'z';
		if (!capital && !lower) {
			return false;
		}
		return true;
	}

	private static boolean isNumber(char c) {
		if (c >= '0' && c <= '9') {
			return true;
		}
		return false;
	}

	/**
	 * Searches every descendant of d depth first, but not d itself, and returns false on the first
	 * node named n.
	 */
	public static boolean check(DataNode d, String n) {
		for (int i = 0; i < d.getChildCount(); i++) {
			DataNode child = (DataNode) d.getChildAt(i);
			if (!childCheck(child, n)) {
				return false;
			}
		}
		return true;
	}

	private static boolean childCheck(DataNode d, String n) {
		if (d.getName().equals(n)) {
			return false;
		}
		for (int i = 0; i < d.getChildCount(); i++) {
			DataNode child = (DataNode) d.getChildAt(i);
			if (!childCheck(child, n)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Skips the given dialog by reference, so a test may keep its own name. Any other test already
	 * using the name makes it unavailable.
	 */
	public static boolean testAvailable(ArrayList<ITest> testList, TestDialog test, String name) {
		for (ITest t : testList) {
			if (t == test) {
				continue;
			}
			if (name.equals(t.getTestName())) {
				return false;
			}
		}
		return true;
	}
}
