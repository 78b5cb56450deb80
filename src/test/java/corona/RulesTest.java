/*
 * Checks the corona editing trees, code generator, name checks, package-name stripping, primitive
 * parsing and import lookup against the small classes in shop. Helpers wrap a Calc method in a
 * tree, walk to a node by child indexes, fill in child values and collect the generated lines.
 * Each test builds its own trees and generators. The only shared setup is one CoronaProperties
 * construction before any test.
 */
package corona;

import static org.junit.Assert.*;

import corona.gui.tree.CoronaTree;
import corona.gui.tree.DataNode;
import corona.gui.tree.ObjectRepository;
import corona.gui.tree.TreeEditor;
import corona.helper.Helper;
import corona.helper.NameCheck;
import corona.helper.PackageNameRemover;
import corona.maps.MapPrimitive;
import corona.test.helper.CodeGenerator;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import shop.Calc;
import shop.Point;

/**
 * The rules the program's uses rest on: building values, generating code, names, types and imports.
 */
public class RulesTest {

	/**
	 * Runs once before all tests; the new instance is thrown away, so only its construction
	 * matters.
	 */
	@BeforeClass
	public static void imports() {
		new corona.properties.CoronaProperties();
	}

	/**
	 * The root is named "actual", so generated names start with it; getMethod throws if Calc has
	 * no public method with exactly these parameter types, failing the test.
	 */
	private static CoronaTree call(String method, Class<?>... params) throws Exception {
		return new CoronaTree(null, new DataNode("actual", Calc.class.getMethod(method, params)));
	}

	/**
	 * Follows child indexes from the root, so node(tree, 0, 1) is the second child of the first
	 * child and an empty path gives the root.
	 */
	private static DataNode node(CoronaTree tree, int... path) {
		DataNode node = tree.getRoot();
		for (int i : path) {
			node = (DataNode) node.getChildAt(i);
		}
		return node;
	}

	/**
	 * An expandable node such as an array or list first gets child i added. Otherwise child i must
	 * already exist, as the parameter nodes of a method tree do.
	 */
	private static void values(CoronaTree tree, DataNode node, String... values) {
		for (int i = 0; i < values.length; i++) {
			if (node.isExpandable()) {
				TreeEditor.addNodeChildren(i, node, tree.getTree());
			}
			((DataNode) node.getChildAt(i)).setValue(values[i]);
		}
	}

	/**
	 * Returns only the statement lines; tests that also check imports keep their own generator.
	 */
	private static List<String> code(CoronaTree tree) {
		CodeGenerator generator = new CodeGenerator();
		generator.generateStatelessCodes(tree);
		return generator.getCode();
	}

	@Test
	public void validate_buildsPrimitivesAndRejectsInvalidValues() throws Exception {
		CoronaTree add = call("add", int.class, int.class);
		values(add, add.getRoot(), "2", "3");
		assertEquals(5, add.validate());
		assertTrue(add.isValid());
		// An unparseable int makes validate return null and marks only that node invalid; its
		// sibling stays valid.
		node(add, 1).setValue("three");
		assertNull(add.validate());
		assertFalse(add.isValid());
		assertFalse(node(add, 1).getValidity());
		assertTrue(node(add, 0).getValidity());

		CoronaTree text = new CoronaTree(null, new DataNode("expected", String.class));
		text.getRoot().setValue("hi");
		assertEquals("hi", text.validate());

		// A JDK method works as a root too: "42" is parsed for the String parameter and parseInt's
		// result is returned.
		CoronaTree parse = new CoronaTree(null, new DataNode("actual", Integer.class.getMethod("parseInt", String.class)));
		values(parse, parse.getRoot(), "42");
		assertEquals(42, parse.validate());
	}

	@Test
	public void validate_buildsArraysListsAndObjects() throws Exception {
		CoronaTree sum = call("sum", int[].class);
		values(sum, node(sum, 0), "3", "4");
		assertEquals(7, sum.validate());
		// A null element makes the array node itself invalid after validating.
		node(sum, 0, 1).setValue(null);
		sum.validate();
		assertFalse(node(sum, 0).getValidity());

		CoronaTree size = call("size", List.class);
		values(size, node(size, 0), "a", "b", "c");
		assertEquals(3, size.validate());

		CoronaTree getX = call("getX", Point.class);
		// A class-typed parameter gets no children until a constructor is chosen; its two int
		// nodes then take "4" and "9", and getX returns 4.
		TreeEditor.addParams(Point.class.getConstructor(int.class, int.class), node(getX, 0), getX.getTree());
		values(getX, node(getX, 0), "4", "9");
		assertEquals(4, getX.validate());
		assertTrue(node(getX, 0).getValidity());
		// An interface type string counts as expandable, like the list above.
		assertTrue(Helper.isExpandable("interface java.util.Set"));
	}

	@Test
	public void codeGenerator_writesEachKindOfNode() throws Exception {
		CoronaTree add = call("add", int.class, int.class);
		values(add, add.getRoot(), "2", "3");
		// Child names append the index to the parent name, so parameter 1 of "actual" is actual_1.
		assertEquals(Arrays.asList("int actual_0 = 2;", "int actual_1 = 3;", "int actual = Calc.add(actual_0, actual_1);"),
				code(add));

		CoronaTree text = new CoronaTree(null, new DataNode("expected", String.class));
		text.getRoot().setValue("say \"hi\"\\\n");
		// Quote, backslash and newline are each escaped in the string literal.
		assertEquals(Arrays.asList("String expected = \"say \\\"hi\\\"\\\\\\n\";"), code(text));
		// Each row holds the type, the raw value and the expected line: a char quote is escaped,
		// long gets L and float gets f.
		for (Object[] literal : new Object[][] { { char.class, "'", "char expected = '\\'';" },
				{ long.class, "5", "long expected = 5L;" }, { float.class, "2.5", "float expected = 2.5f;" } }) {
			CoronaTree value = new CoronaTree(null, new DataNode("expected", (Class<?>) literal[0]));
			value.getRoot().setValue((String) literal[1]);
			assertEquals(Arrays.asList(literal[2]), code(value));
		}

		CoronaTree env = new CoronaTree(null, new DataNode("actual", System.class.getMethod("getenv")));
		CodeGenerator map = new CodeGenerator();
		map.generateStatelessCodes(env);
		// The generic return type is written with simple names, and its Map import is recorded.
		assertEquals(Arrays.asList("Map<String, String> actual = System.getenv();"), map.getCode());
		assertTrue(map.getImports().contains("import java.util.Map;"));

		CoronaTree sum = call("sum", int[].class);
		values(sum, node(sum, 0), "3", "4");
		// The array is sized to its two elements, and each element is declared before it is
		// stored.
		assertEquals(Arrays.asList("int[] actual_0 = new int[2];", "int actual_0_0 = 3;", "actual_0[0] = actual_0_0;",
				"int actual_0_1 = 4;", "actual_0[1] = actual_0_1;", "int actual = Calc.sum(actual_0);"), code(sum));

		CoronaTree size = call("size", List.class);
		values(size, node(size, 0), "a");
		CodeGenerator generator = new CodeGenerator();
		generator.generateStatelessCodes(size);
		// A List parameter is built as an ArrayList of the element type, which also adds its
		// import.
		assertEquals(Arrays.asList("ArrayList<String> actual_0 = new ArrayList<String>();",
				"String actual_0_0 = \"a\";", "actual_0.add(actual_0_0);", "int actual = Calc.size(actual_0);"),
				generator.getCode());
		assertTrue(generator.getImports().contains("import java.util.ArrayList;"));
		// One input is turned into text with toString; two inputs are joined with a newline
		// string.
		assertEquals("String expected = actual_0.toString();", generator.generateInputBasedString(size));
		assertEquals("String expected = actual_0 + \"\\n\" + actual_1;", generator.generateInputBasedString(add));

		CoronaTree getX = call("getX", Point.class);
		TreeEditor.addParams(Point.class.getConstructor(int.class, int.class), node(getX, 0), getX.getTree());
		values(getX, node(getX, 0), "4", "9");
		generator = new CodeGenerator();
		generator.generateStatelessCodes(getX);
		assertEquals("Point actual_0 = new Point(actual_0_0, actual_0_1);", generator.getCode().get(2));
		assertTrue(generator.getImports().contains("import shop.Point;"));
	}

	@Test
	public void codeGenerator_turnsRepositoryObjectsIntoFieldsAndSetUp() throws Exception {
		ObjectRepository repository = new ObjectRepository();
		DataNode point = new DataNode("p", Point.class);
		TreeEditor.addNode(repository.getRoot(), point, repository.getTree());
		TreeEditor.addParams(Point.class.getConstructor(int.class, int.class), point, repository.getTree());
		((DataNode) point.getChildAt(0)).setValue("4");
		((DataNode) point.getChildAt(1)).setValue("9");
		// The y node takes its value from calling getY on the p node.
		TreeEditor.addNode(repository.getRoot(), new DataNode("y", point, Point.class.getMethod("getY")),
				repository.getTree());
		DataNode text = new DataNode("text", String.class);
		text.setValue("hello");
		TreeEditor.addNode(repository.getRoot(), text, repository.getTree());
		DataNode sub = new DataNode("sub", text, String.class.getMethod("subSequence", int.class, int.class));
		for (String value : new String[] { "1", "3" }) {
			DataNode index = new DataNode("sub_" + value, int.class);
			index.setValue(value);
			// Index nodes are added straight to sub before sub goes into the repository.
			sub.add(index);
		}
		TreeEditor.addNode(repository.getRoot(), sub, repository.getTree());
		// Validating first marks each object; the asserts check that p, text and sub all came out
		// valid.
		repository.validate();
		assertTrue(point.getValidity());
		assertTrue(text.getValidity());
		assertTrue(sub.getValidity());

		// The generated class is named Code whatever the first argument is.
		String code = new CodeGenerator().getGenerateCode("Ann", "", new java.util.ArrayList<String>(), repository);
		assertTrue(code.contains("public class Code {"));
		// Each repository object becomes a private field typed by its value: y is int from getY.
		assertTrue(code.contains("\n\tprivate Point p;\n\tprivate int y;\n"));
		// The fields are filled in order, so p exists before y reads it.
		assertTrue(code.contains("\t\tp = new Point(p_0, p_1);\n\t\ty = p.getY();\n"));
		assertTrue(code.contains("import shop.Point;"));
		// The field type is subSequence's CharSequence return type, and its interface type string
		// must not leak into an import line.
		assertTrue(code.contains("\n\tprivate CharSequence sub;"));
		assertFalse(code.contains("import interface"));
	}

	@Test
	public void nameCheck_acceptsJavaNamesThatAreFree() {
		// Letters, digits and $ are accepted; an empty name, a leading digit, an underscore or a
		// space is rejected.
		assertTrue(NameCheck.valid("point2$"));
		for (String bad : new String[] { "", "2point", "my_point", "my point" }) {
			assertFalse(bad, NameCheck.valid(bad));
		}
		DataNode root = new DataNode();
		DataNode p = new DataNode("p", Point.class);
		root.add(p);
		p.add(new DataNode("p_0", int.class));
		// The check searches the whole tree, so the nested p_0 is taken.
		assertFalse(NameCheck.check(root, "p_0"));
		assertTrue(NameCheck.check(root, "q"));
	}

	@Test
	public void packageNameRemover_keepsSimpleNames() {
		// Generic, "class "-prefixed and JVM array names all reduce to simple names.
		assertEquals("List<String>", PackageNameRemover.removePackage("java.util.List<java.lang.String>"));
		assertEquals("String", PackageNameRemover.removePackage("class java.lang.String"));
		assertEquals("String[]", PackageNameRemover.removePackage("[Ljava.lang.String;"));
		assertEquals("int", PackageNameRemover.removePackage("int"));
	}

	@Test
	public void mapPrimitive_parsesValuesOfEachType() {
		assertEquals((byte) 12, MapPrimitive.getPrimitiveValue(byte.class, "12"));
		// 300 is out of byte range, so null comes back instead of an exception.
		assertNull(MapPrimitive.getPrimitiveValue(byte.class, "300"));
		assertEquals('x', MapPrimitive.getPrimitiveValue(char.class, "x"));
		// A char needs exactly one character, a boolean only true or false, and a class with no
		// primitive mapping gives null.
		assertNull(MapPrimitive.getPrimitiveValue(char.class, "xy"));
		assertEquals(true, MapPrimitive.getPrimitiveValue(boolean.class, "true"));
		assertNull(MapPrimitive.getPrimitiveValue(boolean.class, "yes"));
		assertEquals(2.5, MapPrimitive.getPrimitiveValue(double.class, "2.5"));
		assertNull(MapPrimitive.getPrimitiveValue(Point.class, "1"));
		// String counts as primitive here, but the Integer wrapper class does not.
		assertTrue(MapPrimitive.isPrimitive("class java.lang.String"));
		assertFalse(MapPrimitive.isPrimitive(Integer.class));
		assertEquals(Integer.class, MapPrimitive.getWrapperClass("int"));
		assertNull(MapPrimitive.getWrapperClass("Point"));
	}

	@Test
	public void isImport_findsPackagesInFoldersJarsAndTheJdk() {
		// Packages are found in project folders, in JARs on the class path and in the JDK, and a
		// single class can also be checked.
		assertTrue(Helper.isImport("corona.filters.*"));
		assertTrue(Helper.isImport("org.junit.*"));
		assertTrue(Helper.isImport("java.util.*"));
		assertTrue(Helper.isImport("java.io.File"));
		assertFalse(Helper.isImport("no.such.pkg.*"));
		assertFalse(Helper.isImport("java.io.NoSuchFile"));
	}
}
