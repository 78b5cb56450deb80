package corona.helper;

public class PackageNameRemover {
	/**
	 * Only the first < splits the name, and the last character is taken as >, e.g.
	 * java.util.Map<java.lang.String, java.util.List<a.B>> gives Map<String, List<B>>.
	 */
	public static String removePackage(String qualified) {
		if (qualified.startsWith("class ")) {
			qualified = qualified.replace("class ", "");
		}
		/* Generic type check */
		if (qualified.indexOf("<") > -1) {
			int index = qualified.indexOf("<");
			String fir = qualified.substring(0, index);
			String sec = qualified.substring(index + 1, qualified.length() - 1);
			return removePackage2(fir) + "<" + sec.replaceAll("[\\w$]+\\.", "") + ">";
		} else if (qualified.startsWith("[L")) {
			return removePackage2(qualified.substring(2, qualified.length() - 1) + "[]");
		} else {
			return removePackage2(qualified);
		}
	}

	/**
	 * Keeps text after the last dot, then after the last space.
	 */
	private static String removePackage2(String qualified) {
		while (qualified.indexOf(".") != -1) {
			qualified = qualified.substring(qualified.indexOf(".") + 1);
		}
		while (qualified.indexOf(" ") != -1) {
			qualified = qualified.substring(qualified.indexOf(" ") + 1);
		}
		return qualified;
	}
}
