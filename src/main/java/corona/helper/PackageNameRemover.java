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
			String rawType = qualified.substring(0, index);
			String typeArguments = qualified.substring(index + 1, qualified.length() - 1);
			return removeQualifier(rawType) + "<" + typeArguments.replaceAll("[\\w$]+\\.", "") + ">";
		} else if (qualified.startsWith("[L")) {
			return removeQualifier(qualified.substring(2, qualified.length() - 1) + "[]");
		} else {
			return removeQualifier(qualified);
		}
	}

	/**
	 * Keeps text after the last dot, then after the last space.
	 */
	private static String removeQualifier(String qualified) {
		while (qualified.indexOf(".") != -1) {
			qualified = qualified.substring(qualified.indexOf(".") + 1);
		}
		while (qualified.indexOf(" ") != -1) {
			qualified = qualified.substring(qualified.indexOf(" ") + 1);
		}
		return qualified;
	}
}
