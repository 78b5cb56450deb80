/*
 * Starts a fresh program window before each test with CoronaJavaFrame.main, and after each test
 * disposes every window and restores the standard streams. Private helpers build tests as a user
 * would: choose walks the method selection dialog, stateless fills the input and expected trees,
 * main fills the input and expected text areas of a main-method test, stateful fills the name and
 * the code, okay saves and waits for the list to grow, and liveTest runs one test until its status
 * leaves NEUTRAL. The classes under test come from the shop package. All window access goes
 * through Gui, so each step waits on a visible effect before the next.
 */
package corona;

import static corona.Gui.*;
import static org.junit.Assert.*;

import corona.gui.CoronaJavaFrame;
import corona.gui.helper.TestList;
import corona.gui.tree.DataNode;
import corona.gui.tree.dialog.AddObjectDialog;
import corona.gui.tree.dialog.SetConstructorDialog;
import corona.properties.CoronaProperties;
import corona.properties.CoronaPropertiesDialog;
import corona.test.ITest;
import corona.test.helper.TestBar;
import corona.test.main.AssertionDialog;
import corona.test.main.MainTest;
import corona.test.stateful.StatefulTest;
import corona.test.stateless.StatelessTest;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.text.StyleConstants;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;

/**
 * One test for each use of the program, through the main window as a user drives it.
 */
public class MainWindowTest {
	/**
	 * Captured once when the class loads, so stop can restore streams that running a main test
	 * replaces.
	 */
	private static final PrintStream OUT = System.out;
	private static final InputStream IN = System.in;
	private CoronaJavaFrame frame;
	private TestList list;

	@BeforeClass
	public static void compiler() {
		// Stores the running JVM's home as the Java home setting once, before any test opens the
		// window.
		new CoronaProperties().setJavaHome(System.getProperty("java.home"));
	}

	@Before
	public void start() throws Exception {
		CoronaJavaFrame.main(new String[0]);
		// window polls until a frame with this title is showing, so the test does not depend on
		// when main finishes building it.
		frame = (CoronaJavaFrame) window("Corona Test Generator");
		// With null text, get returns the first TestList in the frame.
		list = get(frame, TestList.class, null);
	}

	@After
	public void stop() {
		System.setOut(OUT);
		System.setIn(IN);
		// Disposes every window, including dialogs a failed test left open, so the next test's
		// lookups, which only see showing windows, cannot match them.
		edt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	private void choose(String type, String method) {
		click(frame, "Add Stateless Test");
		Window select = window("Select A Method To Test");
		// The first combo box holds the type and the second its methods, in the order they appear
		// in the dialog.
		List<JComboBox> boxes = all(select, JComboBox.class);
		select(boxes.get(0), type);
		select(boxes.get(1), method);
		click(select, "Okay");
	}

	private StatelessTest stateless(String method, String... values) {
		choose("shop.Calc", method);
		StatelessTest test = window(StatelessTest.class);
		List<JTree> trees = all(test, JTree.class);
		// All values but the last go to rows 1 onward of the input tree, below the method root at
		// row 0; the last is the expected value at row 0 of the second tree. For add: rows 1 and 2
		// get 2 and 3, and 5 is expected.
		for (int i = 0; i < values.length - 1; i++) {
			setValue(trees.get(0), i + 1, values[i]);
		}
		setValue(trees.get(1), 0, values[values.length - 1]);
		return test;
	}

	private MainTest main(String input, String expected) {
		choose("shop.Echo", "void main(String[])");
		MainTest test = window(MainTest.class);
		List<JTextArea> areas = all(test, JTextArea.class);
		// The first area is the program input, the second the expected output.
		edt(() -> areas.get(0).setText(input));
		edt(() -> areas.get(1).setText(expected));
		return test;
	}

	private StatefulTest stateful(String name, String code) {
		click(frame, "Add Stateful Test");
		StatefulTest test = window(StatefulTest.class);
		edt(() -> find(test, JTextField.class, null).setText(name));
		edt(() -> find(test, JTextPane.class, null).setText(code));
		return test;
	}

	private void okay(Window test) {
		// The count is read before the click, so okay returns only after the saved test is in the
		// list.
		int count = edt(() -> list.count());
		click(test, "Okay");
		waitUntil(() -> list.count() == count + 1);
	}

	private int liveTest(Window test) {
		// Resetting to NEUTRAL first makes the wait see this run's result, not an earlier one; 1
		// is a pass and -1 a failure in the tests below.
		edt(() -> ((ITest) test).setStatus(TestList.NEUTRAL));
		click(test, "Live Test");
		waitUntil(() -> ((ITest) test).getStatus() != TestList.NEUTRAL);
		return edt(() -> ((ITest) test).getStatus());
	}

	private void menu(String item) {
		JMenuItem menuItem = get(frame.getJMenuBar(), JMenuItem.class, item);
		// Queued with later because some items, such as Remove All Tests and Exit, open modal
		// confirmations.
		later(() -> menuItem.doClick());
	}

	@Test
	public void start_opensTheMainWindow() {
		assertEquals("Corona Test Generator", frame.getTitle());
		for (String button : new String[] { "Add Stateless Test", "Add Stateful Test", "Generate", "Live Test" }) {
			assertTrue(button, find(frame, JButton.class, button).isEnabled());
		}
		// Edit Test and Remove Test stay disabled while the list is empty.
		assertFalse(find(frame, JButton.class, "Edit Test").isEnabled());
		assertFalse(find(frame, JButton.class, "Remove Test").isEnabled());
		assertFalse(find(frame.getJMenuBar(), JMenuItem.class, "Open").isEnabled());
		assertFalse(find(frame.getJMenuBar(), JMenuItem.class, "Save as...").isEnabled());
		assertTrue(find(frame.getJMenuBar(), JMenuItem.class, "Properties").isEnabled());
		assertNotNull(find(find(frame.getJMenuBar(), JMenu.class, "Edit"), JMenuItem.class, "Remove All Tests"));
		assertNotNull(find(find(frame.getJMenuBar(), JMenu.class, "Help"), JMenuItem.class, "About"));
	}

	@Test
	public void addStatelessTest_listsTheClassesOfTheWorkingFolderAndAddsTheTest() {
		StatelessTest test = stateless("int add(int, int)", "2", "3", "5");
		JTree input = all(test, JTree.class).get(0);
		DataNode root = (DataNode) input.getModel().getRoot();
		assertEquals("int add(int, int)", root.toString());
		assertEquals("int : 2", root.getChildAt(0).toString());
		// The root becomes valid only once every parameter has a value.
		assertTrue("green", root.getValidity());
		edt(() -> find(test, JTextField.class, null).setText("calc"));
		okay(test);
		// List rows read "Test Name: ... | Notes: ...", with N/A when no notes are given.
		assertEquals("Test Name: calc | Notes: N/A", list.getItemAt(0).toString());
	}

	@Test
	public void addStatelessTest_setsConstructorsAndElements() {
		StatelessTest test = stateless("int getX(Point)", "4");
		JTree input = all(test, JTree.class).get(0);
		// A double click on the object parameter opens the constructor dialog instead of Set
		// Value; Point offers one constructor, whose two int arguments then appear at rows 2 and
		// 3.
		pressRow(input, 1, MouseEvent.BUTTON1, 2);
		SetConstructorDialog constructor = window(SetConstructorDialog.class);
		assertEquals(Arrays.asList("Point(int, int)"), items(get(constructor, JComboBox.class, null)));
		click(constructor, "Okay");
		waitUntil(() -> !constructor.isShowing());
		setValue(input, 2, "4");
		setValue(input, 3, "9");
		DataNode root = (DataNode) input.getModel().getRoot();
		assertTrue(root.getValidity());

		// A right click opens the popup; Reset Value opens no modal dialog, so it can be clicked
		// directly inside edt, and clearing it makes the root invalid again.
		pressRow(input, 2, MouseEvent.BUTTON3, 1);
		JMenuItem reset = get(test, JMenuItem.class, "Reset Value");
		edt(() -> reset.doClick());
		assertFalse(root.getValidity());
		click(test, "Cancel");

		StatelessTest sum = stateless("int sum(int[])", "7");
		JTree tree = all(sum, JTree.class).get(0);
		pressRow(tree, 1, MouseEvent.BUTTON1, 2);
		// A double click on the array row asks for an element count; two elements land at rows 2
		// and 3, and 3 + 4 = 7 matches the expected value, so the live test reports 1.
		input("Add Objects", "2");
		setValue(tree, 2, "3");
		setValue(tree, 3, "4");
		assertTrue(((DataNode) tree.getModel().getRoot()).getValidity());
		assertEquals(1, liveTest(sum));
		click(sum, "Cancel");

		StatelessTest tasks = stateless("int runAll(List<Runnable>)", "2");
		JTree list = all(tasks, JTree.class).get(0);
		pressRow(list, 1, MouseEvent.BUTTON1, 2);
		input("Add Objects", "2");
		pressRow(list, 2, MouseEvent.BUTTON1, 2);
		SetConstructorDialog none = window(SetConstructorDialog.class);
		// Choosing Okay here brings up a Duplicate Constructor message that must be dismissed
		// before the constructor dialog closes.
		click(none, "Okay");
		answer("Duplicate Constructor", "OK");
		waitUntil(() -> !none.isShowing());
	}

	@Test
	public void addMainTest_feedsTheInputToMainAndComparesWhatItPrinted() {
		MainTest test = main("hello", "HELLO");
		assertEquals(1, liveTest(test));
		// The generated code for test index 0 calls MainInvoker with the class whose main is
		// tested.
		assertTrue(test.generateCode(0, new corona.test.helper.CodeGenerator())
				.contains("new MainInvoker(input, shop.Echo.class).getActual()"));
		okay(test);
	}

	@Test
	public void addStatefulTest_insertsAssertionsAndBuildsRepositoryObjects() {
		StatefulTest test = stateful("", "");
		JTextPane pane = get(test, JTextPane.class, null);
		// A right click in the code pane opens the popup; its first Insert Assertion item inserts
		// a template that starts with a line break and colours the placeholders red.
		mouse(pane, MouseEvent.MOUSE_PRESSED, 20, 20, MouseEvent.BUTTON3, 1);
		JMenu insert = get(test, JMenu.class, "Insert Assertion");
		edt(() -> insert.getItem(0).doClick());
		String text = edt(() -> pane.getText());
		assertEquals("\nassertEquals(EXPECTED, ACTUAL);", text);
		assertEquals(Color.RED, StyleConstants.getForeground(
				pane.getStyledDocument().getCharacterElement(text.indexOf("EXPECTED")).getAttributes()));

		JTree objects = all(test, JTree.class).get(0);
		mouse(objects, MouseEvent.MOUSE_PRESSED, 100, 300, MouseEvent.BUTTON3, 1);
		JMenuItem add = get(test, JMenuItem.class, "Add New Object");
		later(() -> add.doClick());
		AddObjectDialog dialog = window(AddObjectDialog.class);
		List<JComboBox> boxes = all(dialog, JComboBox.class);
		// The class box (0) and the primitive box (4) start disabled; each radio click enables its
		// own panel and disables the others' through RadioBorder.
		assertFalse(boxes.get(0).isEnabled());
		assertFalse(boxes.get(4).isEnabled());
		clickRadio(dialog, "Primitives");
		waitUntil(() -> boxes.get(4).isEnabled());
		assertFalse(boxes.get(0).isEnabled());
		clickRadio(dialog, "Class Object");
		// The class panel holds at least two combo boxes, so the wait covers both before picking a
		// class.
		waitUntil(() -> boxes.get(0).isEnabled() && boxes.get(1).isEnabled());
		assertFalse(boxes.get(4).isEnabled());
		select(boxes.get(0), "shop.Point");
		edt(() -> find(dialog, JTextField.class, null).setText("p"));
		click(dialog, "Okay");
		waitUntil(() -> !dialog.isShowing());
		// Rows 1 and 2 under the new object p are Point's constructor arguments, and the object
		// node reads "p: Point".
		setValue(objects, 1, "4");
		setValue(objects, 2, "9");
		assertEquals("p: Point", objects.getModel().getChild(objects.getModel().getRoot(), 0).toString());

		edt(() -> pane.setText("assertEquals(4, p.getX());"));
		// The code asserts on p, so the live test passes only if the object built from rows 1 and
		// 2 reaches the code.
		assertEquals(1, liveTest(test));
		okay(test);
	}

	@Test
	public void modifyAssertion_choosesAcceptorsAndFilters() {
		MainTest test = main("hello", "HELLO");
		click(test, "Modify Assertion");
		AssertionDialog dialog = window(AssertionDialog.class);
		JComboBox<?> acceptors = all(dialog, JComboBox.class).get(1);
		// Compared as sets so the test does not depend on the order in which the acceptor classes
		// are listed.
		assertEquals(new HashSet<String>(Arrays.asList("Acceptor", "AnyOneOfTheseAcceptor", "AnyOrderAcceptor",
				"KenKenAcceptor", "RegExAcceptor", "TransformAcceptor")), new HashSet<String>(items(acceptors)));
		// The Acceptors check box must be ticked before the acceptor combo box is used.
		edt(() -> find(dialog, JCheckBox.class, "Acceptors").doClick());
		select(acceptors, "KenKenAcceptor");
		edt(() -> find(dialog, JCheckBox.class, "Filters").doClick());
		for (String filter : new String[] { "UpperCaseFilter", "LowerCaseFilter" }) {
			click(dialog, "Add");
			Window adder = window("Filter Adder");
			JComboBox<?> filters = get(adder, JComboBox.class, null);
			assertEquals(new HashSet<String>(Arrays.asList("LowerCaseFilter", "UpperCaseFilter", "RoundingFilter")),
					new HashSet<String>(items(filters)));
			select(filters, filter);
			click(adder, "Okay");
			waitUntil(() -> !adder.isShowing());
		}
		javax.swing.JList<?> filterList = get(dialog, corona.helper.FilterList.class, null);
		// Row 1 is the second filter added, LowerCaseFilter; deleting it leaves UpperCaseFilter,
		// as the summary text below shows.
		clickRow(filterList, 1);
		click(dialog, "Delete");
		waitUntil(() -> filterList.getModel().getSize() == 1);
		edt(() -> find(dialog, JCheckBox.class, "Apply To Expected").doClick());
		click(dialog, "Okay");
		waitUntil(() -> !dialog.isShowing());
		// The third text field of the test window shows the assertion summary, updated after the
		// dialog closes.
		JTextField field = all(test, JTextField.class).get(2);
		waitUntil(() -> field.getText().startsWith("Acceptor: KenKen"));
		assertEquals("Acceptor: KenKenAcceptor Filters: UpperCaseFilter Apply Filters To Expected: Yes",
				field.getText());
		assertFalse("expected output hidden", all(test, JTextArea.class).get(1).isShowing());
	}

	@Test
	public void liveTest_runsEveryTestAndColoursTheRows() {
		// The first add passes, the second fails because 2 + 2 is not 5, and the stateful test
		// with broken code fails with an error in its tooltip.
		okay(stateless("int add(int, int)", "2", "3", "5"));
		okay(stateless("int add(int, int)", "2", "2", "5"));
		okay(stateful("broken", "int x = ;"));
		click(frame, "Live Test");
		waitUntil(() -> Arrays.stream(list.getItems()).allMatch(t -> t.getStatus() != TestList.NEUTRAL));
		ITest[] tests = list.getItems();
		assertEquals(1, tests[0].getStatus());
		assertEquals(-1, tests[1].getStatus());
		assertEquals(-1, tests[2].getStatus());
		assertTrue(tests[0].getToolTip().contains("PASS"));
		assertTrue(tests[2].getToolTip(), tests[2].getToolTip().contains("error"));
		Color[] colours = edt(() -> new Color[] {
				list.getCellRenderer().getListCellRendererComponent(list, tests[0], 0, false, false).getBackground(),
				list.getCellRenderer().getListCellRendererComponent(list, tests[1], 1, false, false).getBackground() });
		assertEquals(TestBar.PASS, colours[0]);
		assertEquals(TestBar.FAIL, colours[1]);
	}

	@Test
	public void generate_writesATestCaseThatCompilesAndPasses() throws Exception {
		// The first text field of the frame holds the author, which appears as the @author tag.
		edt(() -> find(frame, JTextField.class, null).setText("Ann"));
		okay(stateless("int add(int, int)", "2", "3", "5"));
		okay(main("hi", "HI"));
		click(frame, "Generate");
		Window save = window(w -> find(w, JFileChooser.class, null) != null);
		// The output folder is created under the working folder; the chosen name "my.test.java"
		// comes out as class Mytest in Mytest.java.
		File dir = Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "gen").toFile();
		edt(() -> {
			JFileChooser chooser = find(save, JFileChooser.class, null);
			chooser.setSelectedFile(new File(dir, "my.test.java"));
			chooser.approveSelection();
		});
		assertEquals("Your TestCase has generated!", answer("Message", "OK"));
		File file = new File(dir, "Mytest.java");
		String code = new String(Files.readAllBytes(file.toPath()));
		assertTrue(code.contains("@author Ann"));
		assertTrue(code.contains("public class Mytest {"));
		assertTrue(code.contains("import shop.Calc;"));
		assertTrue(code.contains("import static org.junit.Assert.*;"));
		assertTrue(code.contains("assertEquals(expected, actual);"));

		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// The system compiler returns 0 on success, and the error stream becomes the failure
		// message; the current class path supplies JUnit and the shop classes.
		assertEquals(errors.toString(), 0, ToolProvider.getSystemJavaCompiler().run(null, null, errors, "-cp",
				System.getProperty("java.class.path"), file.getPath()));
		try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL() })) {
			org.junit.runner.Result result = JUnitCore.runClasses(loader.loadClass("Mytest"));
			// One generated test method per saved test: two in all.
			assertEquals(2, result.getRunCount());
			assertTrue(result.getFailures().toString(), result.wasSuccessful());
		}
	}

	@Test
	public void editAndRemove_reopenRemoveAndEmptyTheList() {
		StatefulTest first = stateful("first", "");
		okay(first);
		okay(stateful("second", ""));
		// Selecting a row enables Edit Test, which reopens the same test window rather than a new
		// one.
		clickRow(list, 0);
		waitUntil(() -> find(frame, JButton.class, "Edit Test").isEnabled());
		click(frame, "Edit Test");
		waitUntil(() -> first.isShowing());
		click(first, "Cancel");
		waitUntil(() -> !first.isShowing());
		clickRow(list, 0);
		waitUntil(() -> find(frame, JButton.class, "Edit Test").isEnabled());
		// Removes the selected row 0, "first", leaving "second" at the top.
		click(frame, "Remove Test");
		waitUntil(() -> list.count() == 1);
		assertEquals("Test Name: second | Notes: N/A", list.getItemAt(0).toString());

		okay(stateful("third", ""));
		menu("Remove All Tests");
		// Cancel on the confirmation leaves both tests in the list.
		assertEquals("Are you sure you would like to remove all tests? ", answer("Quit", "Cancel"));
		assertEquals(2, (int) edt(() -> list.count()));
		menu("Remove All Tests");
		answer("Quit", "OK");
		waitUntil(() -> list.count() == 0);
		assertFalse(find(frame, JButton.class, "Edit Test").isEnabled());
		assertFalse(find(frame, JButton.class, "Remove Test").isEnabled());
	}

	@Test
	public void testNames_mustBeValidAndFree() {
		okay(stateful("calc", ""));
		// A name starting with a digit is rejected, then the taken name "calc", each time with the
		// window kept open; only "calc2" is accepted.
		StatefulTest test = stateful("1bad", "");
		click(test, "Okay");
		assertEquals("The test name you have entered is invalid", answer("Invalid Class Name", "OK"));
		waitUntil(() -> test.isShowing());
		assertEquals(1, (int) edt(() -> list.count()));
		edt(() -> find(test, JTextField.class, null).setText("calc"));
		click(test, "Okay");
		assertEquals("The test name you have entered is taken", answer("Duplicate Class Name", "OK"));
		waitUntil(() -> test.isShowing());
		edt(() -> find(test, JTextField.class, null).setText("calc2"));
		click(test, "Okay");
		waitUntil(() -> !test.isShowing());
	}

	@Test
	public void properties_storeTheCompilerAndTheImports() {
		// Save stores the imports, so the old value is written back in finally for later tests.
		String imports = CoronaProperties.DEFAULT_IMPORTS;
		try {
			menu("Properties");
			CoronaPropertiesDialog dialog = window(CoronaPropertiesDialog.class);
			JTextField home = get(dialog, JTextField.class, null);
			JButton find = get(dialog, JButton.class, "...");
			// ComponentBorder adds the "..." button inside the Java home field, so the field is
			// the button's parent.
			assertSame(home, find.getParent());
			assertEquals(System.getProperty("java.home"), home.getText());
			click(dialog, "...");
			Window chooser = window("Locate the Compiler");
			edt(() -> find(chooser, JFileChooser.class, null).cancelSelection());

			click(dialog, "Insert Import");
			// The wait below checks only that java.util.* ends up in the last table row.
			input("Input", "no.such.pkg.*");
			input("Input", "java.util.*");
			JTable table = get(dialog, JTable.class, null);
			waitUntil(() -> "java.util.*".equals(table.getValueAt(table.getRowCount() - 1, 0)));
			click(dialog, "Save");
			waitUntil(() -> !dialog.isShowing());
			// Stored imports are comma-separated, and the new entry is appended at the end.
			assertTrue(new CoronaProperties().getInstance().DEFAULT_IMPORTS.endsWith(",java.util.*"));
			assertTrue(new corona.test.helper.CodeGenerator().getImports().contains("import java.util.*;"));
		} finally {
			new CoronaProperties().setDefaultImports(imports);
		}
	}

	@Test
	public void helpAbout_opensTheHelpWindow() {
		menu("About");
		// Help opens a frame of its own rather than a dialog.
		assertTrue(window("Corona Test Generator Help") instanceof JFrame);
	}

	@Test
	public void exit_cancelKeepsTheProgramRunning() {
		menu("Exit");
		// The exit confirmation is titled "Quit", and Cancel leaves the main window showing.
		assertEquals("Are you sure you would like to exit? ", answer("Quit", "Cancel"));
		assertTrue(frame.isShowing());
	}
}
