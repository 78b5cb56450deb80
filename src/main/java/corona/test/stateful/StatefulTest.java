/*
 * Dialog for a stateful test: it puts a CoronaStateful editor on the west, the okay/cancel buttons
 * on the south and the object repository panel on the east, then shows itself. generateCode wraps
 * the editor's indented text in a JUnit @Test method with a Javadoc taken from the notes.
 */
package corona.test.stateful;

import corona.gui.CoronaJavaFrame;
import corona.gui.tree.ObjectRepository;
import corona.test.TestDialog;
import corona.test.helper.CodeGenerator;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class StatefulTest extends TestDialog {

    private CoronaStateful stateful;

    public StatefulTest(CoronaJavaFrame parent, ObjectRepository repository) {
        super(parent, repository);

        stateful = new CoronaStateful();

        add(statefulPanel("Java Code", stateful), BorderLayout.WEST);
        add(okayCancelPanel(), BorderLayout.SOUTH);
        add(repository.getPanel(), BorderLayout.EAST);

        showDialog();
    }

    private JPanel statefulPanel(String title, CoronaStateful coronaStateful) {
        JPanel statefulPanel = new JPanel();
        statefulPanel.setLayout(new BorderLayout());
        statefulPanel.setBorder(new TitledBorder(title));

        statefulPanel.add(coronaStateful.getContent(), BorderLayout.SOUTH);

        return statefulPanel;
    }

    @Override
    public String generateCode(int testNumber, CodeGenerator generator) {
        // An empty name field falls back to a numbered name, so test number 3 becomes test3.
        String name = (testName.getText().equals("")) ? "test" + testNumber : testName.getText();
        String out = "";

        out += "\n\t/**";
        out += "\n\t * " + notes.getText();
        out += "\n\t */";
        out += "\n\t@Test";
        out += "\n\tpublic void " + name + "() {";
        out += stateful.toString();
        out += "\n\t}";

        return out;
    }

    @Override
    public void setVisible() {
        // A Swing component has only one parent, so removing and re-adding the repository panel
        // pulls it back into this dialog's east region before the dialog is shown.
        remove(repository.getPanel());
        this.add(repository.getPanel(), BorderLayout.EAST);
        this.setVisible(true);
    }
}
