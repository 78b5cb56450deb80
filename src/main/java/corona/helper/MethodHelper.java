/*
 * Lists the declared methods of a named class that return a value or are a main method. It renders
 * them as signature labels and recognises main by its shape.
 */
package corona.helper;

import corona.maps.MapArrayType;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class MethodHelper {
	/**
	 * Any failure, including an unknown class name, yields an empty array.
	 */
	public Method[] loadMethods(String classToTest) {
		try {
			ArrayList<Method> methodReturn = new ArrayList<Method>();
			Class<?> testClass = Class.forName(classToTest);
			for (Method m : testClass.getDeclaredMethods()) {
				if (!m.getReturnType().toString().equals("void") || isMain(m)) {
					methodReturn.add(m);
				}
			}
			return methodReturn.toArray(new Method[0]);
		} catch (Throwable e) {
			return new Method[0];
		}
	}

	/**
	 * Returns null for null input or on any exception; otherwise it gives one label per method in
	 * order.
	 */
	public String[] methodParser(Method[] methods) {
		try {
			if (methods == null) {
				return null;
			}
			String[] result = new String[methods.length];
			String holder = null;
			for (int i = 0; i < methods.length; i++) {
				Type[] params = methods[i].getGenericParameterTypes();
				holder = PackageNameRemover.removePackage(methods[i].getGenericReturnType().toString()) + " "
						+ methods[i].getName() + "(";
				for (int j = 0; j < params.length; j++) {
					Class<?> s = MapArrayType.getInstance().get(params[j]);
					String toAdd = "";

					if (s != null) {
						toAdd = s.toString() + "[]";
					} else if (params[j].toString().contains("[L")) {
						toAdd = params[j].toString();
						toAdd = toAdd.substring(toAdd.indexOf("[L") + 2, toAdd.length() - 1) + "[]";
					} else {
						toAdd = params[j].toString();
					}
					holder += PackageNameRemover.removePackage(toAdd);
					if (j < params.length - 1) {
						holder += ", ";
					}
				}
				result[i] = holder + ")";
			}
			return result;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Checks the name, the void return and a single String[] parameter. Static and public
	 * modifiers are not checked.
	 */
	public static boolean isMain(Method m) {
		if (m.getReturnType().toString().equals("void") && m.getParameterTypes().length == 1
				&& m.getParameterTypes()[0].equals(String[].class) && m.getName().equals("main")) {
			return true;
		}
		return false;
	}
}
