/*
 * Gathers static reflection and Swing helpers. They decide whether a type name is a collection or
 * array, render method and constructor signatures, and resolve a Type to a Class. They also check
 * import strings, fill combo box models with Items, probe for a compiler and show error dialogs.
 * Signatures are shortened through PackageNameRemover.
 */
package corona.helper;

import corona.gui.helper.Item;
import corona.maps.MapArrayType;
import corona.maps.MapPrimitive;

import java.awt.Component;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

public class Helper {
	/**
	 * Strips generic arguments and the class or interface prefix, then loads the class. It climbs
	 * the superclass chain to the class just below Object and compares that class's canonical name
	 * with the list. For example, java.util.ArrayList climbs through AbstractList to
	 * AbstractCollection and gives true. The array name class [Ljava.lang.String; loads String[],
	 * whose superclass is Object, so it ends in [] and gives true.
	 */
	public static boolean isExpandable(String typeName) {
		// Names that MapPrimitive reports as primitive are never expandable.
		if (MapPrimitive.isPrimitive(typeName)) {
			return false;
		}
		try {
			String[] expandable = { "java.util.AbstractCollection", "java.util.List", "java.util.Set", "java.util.Map",
					"java.util.Queue", "java.util.SortedSet", "java.util.SortedMap" };
			String type = "";
			if (typeName.contains("<")) {
				typeName = typeName.substring(0, typeName.indexOf("<"));
			}
			if (typeName.contains("class ")) {
				typeName = typeName.replace("class ", "");
			}
			// The List interface is swapped for ArrayList so the walk ends at a listed class; other
			// interfaces are looked up by name.
			typeName = typeName.replace("interface java.util.List", "java.util.ArrayList").replace("interface ", "");
			Class<?> st = Class.forName(typeName);
			try {
				Class<?> clas = null;
				while (st.getSuperclass() != null) {
					if (st.getSuperclass().getName().equals("java.lang.Object")) {
						break;
					}
					clas = st.getSuperclass();
					st = clas;
				}
				// A class directly under Object, such as java.lang.String, is compared by its own
				// name. For an interface, getSuperclass is null, clas stays null, and the catch
				// below uses the interface's own name.
				if (st.getSuperclass() != null) {
					if (st.getSuperclass().getName().equals("java.lang.Object")) {
						clas = st;
					}
				}
				try {
					type = clas.getCanonicalName();
				} catch (Throwable t) {
					type = st.getCanonicalName();
				}
			} catch (Throwable t) {
				t.printStackTrace();
				return false;
			}
			for (String s : expandable) {
				if (s.equals(type)) {
					return true;
				}
			}
			if (type.endsWith("[]")) {
				return true;
			}
			return false;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Builds a label such as int size() or String[] split(String). Array classes are written as
	 * the component type plus [] because Class.toString of an array gives the [L form. A type
	 * variable in the return or a parameter makes getClass return null, and the method then
	 * returns null.
	 */
	public static String parseMethod(Method method) {
		try {
			String returnType = "";
			Class<?> returnClass = getClass(method.getGenericReturnType());
			if (returnClass.toString().contains("[")) {
				returnType += returnClass.getComponentType() + "[]";
			} else {
				returnType = method.getGenericReturnType().toString();
			}
			String holder = PackageNameRemover.removePackage(returnType) + " " + method.getName() + "(";
			String params = "";
			for (Type c : method.getGenericParameterTypes()) {
				Class<?> pC = getClass(c);
				String param = "";
				if (pC.toString().contains("[")) {
					param += pC.getComponentType() + "[]";
				} else {
					param = c + "";
				}
				params += PackageNameRemover.removePackage(param) + ", ";
			}
			// Drops the trailing ", "; with no parameters the string is empty and left alone.
			params = params.length() > 2 ? params.substring(0, params.length() - 2) : params;
			return holder + params + ")";
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Wildcards and type variables, including arrays of type variables, resolve to null.
	 */
	public static Class<?> getClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		} else if (type instanceof ParameterizedType) {
			return getClass(((ParameterizedType) type).getRawType());
		} else if (type instanceof GenericArrayType) {
			Type componentType = ((GenericArrayType) type).getGenericComponentType();
			Class<?> componentClass = getClass(componentType);
			if (componentClass != null) {
				return Array.newInstance(componentClass, 0).getClass();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * A trailing .* is removed first. The string counts as an import when PackageReader finds
	 * classes in that package or when it loads as a class.
	 */
	public static boolean isImport(String importString) {
		importString = importString.endsWith(".*") ? importString.substring(0, importString.length() - 2)
				: importString;
		try {
			List<Class<?>> clss = PackageReader.getClassesForPackage(importString);
			if (clss.size() != 0) {
				return true;
			} else {
				if (Class.forName(importString) != null) {
					return true;
				}
			}
		} catch (ClassNotFoundException e) {

		}

		return false;
	}

	public static String getPackageName(String name) {
		if (MapArrayType.getInstance().get(name) != null) {
			name = MapArrayType.getInstance().get(name).toString() + "[]";
		} else if (name.contains("[L")) {
			// Expects the class [L prefix, so index 8 starts the element name. For example, class
			// [Ljava.lang.String; becomes java.lang.String[].
			name = name.substring(8, name.length() - 1) + "[]";
		}
		if (name.contains("class ")) {
			name = name.replace("class ", "");
		}
		return name;
	}

	/**
	 * Uses declared methods only, skips private ones, and keeps non-void methods plus main.
	 * onlyStatic picks the static ones; otherwise only instance methods are kept.
	 */
	public static DefaultComboBoxModel<Object> getMethods(Class<?> c, boolean onlyStatic) {
		Method[] mets = c.getDeclaredMethods();
		ArrayList<Item> model = new ArrayList<Item>();
		for (Method m : mets) {
			if (Modifier.isPrivate(m.getModifiers())) {
				continue;
			}
			if (!m.getReturnType().toString().equals("void") || MethodHelper.isMain(m)) {
				boolean isStatic = Modifier.isStatic(m.getModifiers());
				if ((onlyStatic && isStatic) || (!onlyStatic && !isStatic)) {
					model.add(new Item(parseMethod(m), m));
				}
			}
		}
		return new DefaultComboBoxModel<Object>(model.toArray());
	}

	/**
	 * Pairs each public constructor with its label from constructorParser at the same index.
	 */
	public static Item[] getConstructors(String className) {
		Constructor<?>[] cons = ConstructorHelper.getConstructors(className);
		ArrayList<Constructor<?>> consToUse = new ArrayList<Constructor<?>>();
		for (Constructor<?> con : cons) {
			if (Modifier.isPublic(con.getModifiers())) {
				consToUse.add(con);
			}
		}

		Constructor<?>[] conArray = new Constructor<?>[consToUse.size()];
		for (int i = 0; i < consToUse.size(); i++) {
			conArray[i] = consToUse.get(i);
		}
		String[] names = ConstructorHelper.constructorParser(conArray);
		Item[] holder = new Item[conArray.length];
		for (int i = 0; i < conArray.length; i++) {
			holder[i] = new Item(names[i], conArray[i]);
		}
		return holder;
	}

	public static boolean isValidCompiler(String home) {
		// The java.home property is changed for the whole JVM and never restored. The result is
		// true only if ToolProvider then returns a compiler.
		System.setProperty("java.home", home);
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		if (compiler != null) {
			return true;
		}
		return false;
	}

	public static void showMessage(Component parent, String message, String title) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}
}
