/*
 * A test-creation dialog for a class's main method: the user types standard input and expected
 * output into two text areas, and generateCode turns them into a JUnit test method. The generated
 * test runs main through MainInvoker with that input, captures the output, and checks it with the
 * statements from assertion.getAssertionCode().
 */
package corona.test.main;

import corona.gui.CoronaJavaFrame;
import corona.gui.tree.ObjectRepository;
import corona.test.TestDialog;
import corona.test.helper.CodeGenerator;

import java.awt.BorderLayout;
import java.lang.reflect.Method;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class MainTest extends TestDialog {
	private CoronaMain input;
	private CoronaMain output;
	private Method method;

	public MainTest(CoronaJavaFrame parent, Method method, ObjectRepository repository) {
		super(parent, repository);
		this.method = method;

		input = new CoronaMain(this, method);
		inputPanel = mainPanel("Input", input);
		add(inputPanel, BorderLayout.WEST);

		output = new CoronaMain(this, method);
		outputPanel = mainPanel("Expected Output", output);
		add(outputPanel, BorderLayout.EAST);

		add(bottomPanel(), BorderLayout.SOUTH);
		showDialog();
	}

	public JPanel mainPanel(String title, CoronaMain coronaMain) {
		JPanel treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		treePanel.setBorder(new TitledBorder(title));
		treePanel.add(coronaMain.getContent(), BorderLayout.SOUTH);
		return treePanel;
	}

	private JPanel bottomPanel() {
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.add(acceptorFilterPanel(), BorderLayout.NORTH);
		bottomPanel.add(okayCancelPanel(), BorderLayout.SOUTH);
		return bottomPanel;
	}

	@Override
	public String generateCode(int testNumber, CodeGenerator statelessCodeGen) {
		// An empty name falls back to the test number; for example, 3 gives test3.
		String name = testName.getText().equals("") ? "test" + testNumber : testName.getText();
		String out = "";
		out += "\n\t/**";
		out += "\n\t * " + notes.getText();
		out += "\n\t */";
		out += "\n\t@Test";
		out += "\n\tpublic void " + name + "() {";
		out += "\n\t\ttry {";
		// Both texts pass through CoronaMain.toString, so quotes, backslashes and line breaks
		// survive inside the generated string literals.
		out += "\n\t\t\tString input = \"" + this.input.toString() + "\";";
		out += "\n\t\t\tString expected = \"" + output.toString() + "\";";
		// Uses the binary name of the method's declaring class. The variables are named expected
		// and actual to match what getAssertionCode refers to.
		out += "\n\t\t\tString actual = new MainInvoker(input, " + method.getDeclaringClass().getName() + ".class).getActual();";
		out += "\n" + assertion.getAssertionCode();
		out += "\n\t\t} catch (Exception ex) {";
		out += "\n\t\t\tAssert.fail(ex.getMessage());";
		out += "\n\t\t}";
		out += "\n\t}";
		return out;
	}
}
