/*
 * Turns reflected constructors into readable signature labels. It can also look up the public
 * constructors of a class by its fully qualified name.
 */
package corona.helper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

public class ConstructorHelper {
	/**
	 * Gives one label per constructor, in the same order, and an empty array for null. For
	 * example, ArrayList(Collection<? extends E>) comes from java.util.ArrayList with parameter
	 * java.util.Collection<? extends E>.
	 */
	public static String[] constructorParser(Constructor<?>[] cons) {
		if (cons == null) {
			return new String[0];
		}
		String[] res = new String[cons.length];
		String holder = null;
		for (int i = 0; i < cons.length; i++) {
			holder = PackageNameRemover.removePackage(cons[i].getName()) + "(";
			Type[] params = cons[i].getGenericParameterTypes();
			for (int j = 0; j < params.length; j++) {

				holder = holder + PackageNameRemover.removePackage(params[j].toString());
				if (j < params.length - 1) {
					holder += ", ";
				}
			}
			res[i] = holder + ")";
		}
		return res;
	}

	public static Constructor<?>[] getConstructors(String className) {
		try {
			Class<?> c = Class.forName(className);
			return c.getConstructors();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the class is not found, so callers receive null.
		return null;
	}
}
