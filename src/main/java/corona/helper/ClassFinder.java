/*
 * Searches the working directory tree for compiled classes, both loose class files and entries
 * inside jars. Each candidate is loaded by name, and the public classes that pass the constructor
 * rule are kept, each once. traverseFile recurses and hands names to addClass, which filters and
 * appends to a shared list. getClasses then wraps each kept class in a GenHolder.
 */
package corona.helper;

import corona.gui.helper.GenHolder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ClassFinder {
	public static ArrayList<GenHolder> getClasses(boolean allowStatic) {
		ArrayList<GenHolder> genHolderClasses = new ArrayList<GenHolder>();
		try {
			final ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
			traverseFile(classes, allowStatic, new File(new File("").getAbsolutePath()));

			for (Class<?> c : classes) {
				genHolderClasses.add(new GenHolder(c));
			}
			return genHolderClasses;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return genHolderClasses;
	}

	private static void traverseFile(ArrayList<Class<?>> clsList, boolean allowStatic, File parent)
			throws ClassNotFoundException {
		for (File file : parent.listFiles()) {
			if (file.getName().endsWith(".class")) {
				// A class file's name comes from its path relative to the working directory, minus
				// the first folder.
				String fileName = file.getAbsolutePath();
				// Strips the directory plus separator, then the first folder, e.g. dir /w with
				// /w/bin/a/B.class gives bin/a/B.class, then a/B.class, then a.B.
				fileName = fileName.substring(new File("").getAbsolutePath().length() + 1);
				fileName = fileName.substring(fileName.indexOf(File.separator) + 1);

				String name = fileName.replace(".class", "").replace(File.separator, ".");
				addClass(clsList, name, allowStatic);
			}
			// Directories named exactly corona are never entered at any depth, and jars whose
			// names contain Corona are skipped.
			if (file.isDirectory() && !file.getName().equals("corona")) {
				traverseFile(clsList, allowStatic, file);
			} else if (file.getName().endsWith(".jar")) {
				try {
					if (!file.getName().contains("Corona")) {
						jar(clsList, allowStatic, file.getAbsolutePath());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void jar(ArrayList<Class<?>> clsList, boolean allowStaticClasses, String jarName)
			throws IOException {
		// Jar entry names always use '/' as the separator, whatever the platform, so slashes
		// become dots.
		JarFile jarFile = new JarFile(jarName);
		Enumeration<JarEntry> e = jarFile.entries();

		while (e.hasMoreElements()) {
			JarEntry jarEntry = e.nextElement();
			String className = jarEntry.getName();
			if (className.endsWith(".class")) {
				className = className.substring(0, className.length() - ".class".length());
				addClass(clsList, className.replace('/', '.'), allowStaticClasses);
			}
		}
		jarFile.close();
	}

	private static void addClass(ArrayList<Class<?>> classes, String name, boolean allowStaticClasses) {
		try {
			// forName initializes the class. Any Throwable, such as a class missing from the
			// classpath or a linkage error, silently drops the name.
			Class<?> c = Class.forName(name);
			boolean isPublic = false;
			// getConstructors lists only public constructors, so isPublic means at least one
			// exists. Without allowStatic, interfaces and classes with no public constructor are
			// left out.
			for (Constructor<?> con : c.getConstructors()) {
				if (Modifier.isPublic(con.getModifiers())) {
					isPublic = true;
				}
			}
			if (isPublic || allowStaticClasses) {
				if (Modifier.isPublic(c.getModifiers())) {
					if (!classes.contains(c)) {
						classes.add(c);
					}
				}
			}
		} catch (Throwable t) {

		}
	}
}
