/*
 * Collects the names of classes that stand directly in a package, then loads each one through the
 * context class loader without initializing it. getClassesForPackage scans every location the
 * loader reports for the package path: jar entries one level below the folder, plain folder
 * listings, and the JDK run-time image through its package-to-module links. Every candidate passes
 * through addName, and a LinkedHashSet keeps the first occurrence of each name in discovery order.
 * interfaceClasses then keeps only the loaded classes assignable to the given type.
 */
package corona.helper;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;

/**
 * Lists the classes of a package from class folders, jars and the JDK's run-time image.
 */
public class PackageReader {

	/**
	 * The classes of pckg that implement or extend interf.
	 */
	public static List<Class<?>> interfaceClasses(String pckg, Class<?> interf) throws ClassNotFoundException {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c : getClassesForPackage(pckg)) {
			// isAssignableFrom is also true for interf itself, so a type living in pckg appears in
			// its own result.
			if (interf.isAssignableFrom(c)) {
				classes.add(c);
			}
		}
		return classes;
	}

	/**
	 * The classes that stand directly in the package; an unknown package gives an empty list.
	 */
	public static List<Class<?>> getClassesForPackage(String pckg) throws ClassNotFoundException {
		// Resource paths use slashes, so "corona.filters" becomes "corona/filters", the same
		// prefix that jar entry names carry.
		String path = pckg.replace('.', '/');
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Set<String> names = new LinkedHashSet<String>();
		try {
			// A package split over several folders or jars yields several URLs, and each is
			// scanned; the set removes names found twice.
			Enumeration<URL> resources = loader.getResources(path);
			while (resources.hasMoreElements()) {
				URL url = resources.nextElement();
				if (url.getProtocol().equals("jar")) {
					Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
					while (entries.hasMoreElements()) {
						String name = entries.nextElement().getName();
						// For path "a/b", "a/b/C.class" passes, while "a/b/c/D.class" has another
						// slash after index 4 and is skipped; the folder entry "a/b/" also passes
						// but gives an empty name that addName drops.
						if (name.startsWith(path + "/") && name.indexOf('/', path.length() + 1) == -1) {
							addName(names, name.substring(path.length() + 1));
						}
					}
				} else if (url.getProtocol().equals("file")) {
					// list() returns null when the file is not a readable directory, so the empty
					// array stands in; subfolder names lack ".class" and are dropped by addName.
					String[] files = new File(url.toURI()).list();
					for (String name : files == null ? new String[0] : files) {
						addName(names, name);
					}
				}
			}
			// Since Java 9 the JDK's own packages are read from the run-time image.
			FileSystem jrt = FileSystems.getFileSystem(URI.create("jrt:/"));
			Path modules = jrt.getPath("/packages", pckg);
			// A package found only on the class path has no folder under /packages, so this step
			// adds nothing for it.
			if (Files.isDirectory(modules)) {
				try (DirectoryStream<Path> links = Files.newDirectoryStream(modules)) {
					for (Path module : links) {
						try (DirectoryStream<Path> files = Files.newDirectoryStream(
								jrt.getPath("/modules", module.getFileName().toString(), path))) {
							for (Path file : files) {
								addName(names, file.getFileName().toString());
							}
						}
					}
				}
			}
		} catch (IOException | URISyntaxException e) {
			// I/O and URI failures leave as ClassNotFoundException with the cause attached, the
			// only checked exception callers handle.
			throw new ClassNotFoundException(pckg, e);
		}
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (String name : names) {
			// initialize=false loads without running static initializers; a name that cannot be
			// loaded ends the whole call with ClassNotFoundException.
			classes.add(Class.forName(pckg + "." + name, false, loader));
		}
		return classes;
	}

	/**
	 * Keeps class files, without package-info and module-info.
	 */
	private static void addName(Set<String> names, String file) {
		// Nested classes such as "Outer$Inner.class" pass this test and are loaded as well.
		if (file.endsWith(".class") && !file.contains("-")) {
			names.add(file.substring(0, file.length() - ".class".length()));
		}
	}
}
