/*
 * Dialog for a stateless test: one CoronaTree holds the arguments for the chosen method and
 * another holds the expected return value, with acceptor settings and okay/cancel buttons below.
 * generateCode asks the CodeGenerator to turn each tree into statements, then appends the
 * assertion and wraps it all in a try block whose catch fails the test.
 */
package corona.test.stateless;

import corona.gui.CoronaJavaFrame;
import corona.gui.tree.CoronaTree;
import corona.gui.tree.DataNode;
import corona.gui.tree.ObjectRepository;
import corona.test.TestDialog;
import corona.test.helper.CodeGenerator;

import java.awt.BorderLayout;
import java.lang.reflect.Method;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class StatelessTest extends TestDialog {

    private CoronaTree inputTree;
    private CoronaTree outputTree;

    public StatelessTest(CoronaJavaFrame parent, Method method, ObjectRepository repository) {
        super(parent, repository);

        // The input tree is rooted at a node named actual built from the method itself, while the
        // output tree's node named expected is given the generic return type, such as
        // List<String>, rather than the raw class.
        inputTree = new CoronaTree(this, new DataNode("actual", method));
        inputPanel = treePanel("User Input", inputTree);
        add(inputPanel, BorderLayout.WEST);

        
        outputTree = new CoronaTree(this, new DataNode("expected", method.getGenericReturnType()));        
        outputPanel = treePanel("Expected Output", outputTree);
        add(outputPanel, BorderLayout.EAST);

        add(bottomPanel(), BorderLayout.SOUTH);

        showDialog();

    }

    private JPanel treePanel(String title, CoronaTree tree) {
        JPanel treePanel = new JPanel();
        treePanel.setLayout(new BorderLayout());
        treePanel.setBorder(new TitledBorder(title));

        treePanel.add(tree.getContent(), BorderLayout.NORTH);
        return treePanel;
    }

    private JPanel bottomPanel() {
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());

        bottomPanel.add(acceptorFilterPanel(), BorderLayout.NORTH);
        bottomPanel.add(okayCancelPanel(), BorderLayout.SOUTH);

        return bottomPanel;
    }

    protected void inputBasedAcceptor(boolean inputBased) {
    }

    @Override
    public String generateCode(int testNumber, CodeGenerator generator) {
        String name = (testName.getText().equals("")) ? "test" + testNumber : testName.getText();
        String out = "";

        out += "\n\t/**";
        out += "\n\t * " + notes.getText();
        out += "\n\t */";
        out += "\n\t@Test";
        out += "\n\tpublic void " + name + "() {";
        out += "\n\t\ttry {";
        // getCode is read right after each generateStatelessCodes call, so each loop emits the
        // statements for the tree that was just generated.
        generator.generateStatelessCodes(inputTree);

        for (String s : generator.getCode()) {
            out += "\n\t\t\t" + s;
        }

        out += "\n";
        // When the test is input-based, the expected value comes from a single line derived from
        // the input tree instead of from the output tree's statements.
        if (!isInputBased) {
            generator.generateStatelessCodes(outputTree);
            for (String s : generator.getCode()) {
                out += "\n\t\t\t" + s;
            }
        } else {
            out += "\n\t\t\t" + generator.generateInputBasedString(inputTree);
        }
        out += "\n" + assertion.getAssertionCode();
        // Any exception thrown by the generated statements fails the test through Assert.fail().
        out += "\n\t\t} catch (Exception ex) {";
        out += "\n\t\t\tAssert.fail();";
        out += "\n\t\t}";
        out += "\n\t}";

        return out;
    }
}
