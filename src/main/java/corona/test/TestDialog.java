package corona.test;

import corona.gui.CoronaJavaFrame;
import corona.gui.helper.TestList;
import corona.gui.tree.ObjectRepository;
import corona.helper.Helper;
import corona.helper.NameCheck;
import corona.test.helper.CodeGenerator;
import corona.test.helper.LiveTestRunner;
import corona.test.helper.TestBar;
import corona.test.helper.TestHelper;
import corona.test.main.AssertionDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This class represents a test case for a Corona project.
 */
public class TestDialog extends JDialog implements ITest {

	private CoronaJavaFrame parent;
	
	protected JTextField testName;
	protected JTextField notes;
	
	protected boolean okay = false;
	protected boolean isInputBased = false;
	
	protected ObjectRepository repository;
	protected int status = TestList.NEUTRAL; // the status of the test case
	protected String results = ""; // the results of the test case
	protected String toolTip = ""; // the tooltip for the test case
	protected TestBar testBar; // the status bar
	
	protected AssertionDialog assertion;
	
	protected JPanel inputPanel;
	protected JPanel outputPanel;
	
	protected String inputTitle = "User Input"; // the title of the input panel
	protected String outputTitle = "Expected Output"; // the title of the output panel
	
	/**
	 * Creates a new TestDialog.
	 * 
	 * @param parent - The main window frame
	 * @param repository -  The repository of project objects
	 */
	public TestDialog(CoronaJavaFrame parent, ObjectRepository repository) {
		// Modal, so setVisible(true) in showDialog blocks the caller until the dialog is hidden
		// again.
		super(parent, true);
		this.parent = parent;
		this.repository = repository;
		initialize();
	}
	
	/**
	 * Initializes the dialog.
	 */
	private void initialize() {
		
		testName = new JTextField();
		notes = new JTextField();
		testBar = new TestBar();
		
		setResizable(false);
		setTitle("Corona Test Case");
		
		setupFrame();
		
		add(TestHelper.topPanel(testName, notes), BorderLayout.NORTH);
	}
	
	/**
	 * Formats the dialog.
	 */
	private void setupFrame() {
		
		// Closing the window must go through windowClosing, which hides the dialog only after the
		// name passes and the user confirms.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setLayout(new BorderLayout());
		
		addComponentListener(new ComponentAdapter() {
			@Override 
			public void componentHidden(ComponentEvent e) {
				// A hidden dialog reopens itself while the name is invalid or taken, so Okay and
				// Cancel cannot dismiss it until the name is fixed.
				setVisible(!testNameOkay());
			}
		});
		
		addWindowListener(new WindowAdapter() {
			@Override  
			public void windowClosing(WindowEvent e) {
				// With a bad name the close request is ignored and focus goes back to the name
				// field.
				if(testNameOkay()) {
					String message = "Are you sure?";
					String title = "Exit";
					int choice = JOptionPane.showConfirmDialog(TestDialog.this, message, title, JOptionPane.OK_CANCEL_OPTION);
					if (choice == JOptionPane.OK_OPTION)
						setVisible(false); // closes the frame
				}
			}
			@Override 
			public void windowActivated(WindowEvent e) {
				// Keeps this dialog in front.
				toFront();
			}
		});
	}
	
	/**
	 * Checks if test name is okay.
	 * 
	 * @return True if okay, false otherwise.
	 */
	private boolean testNameOkay() {
		// An empty name counts as acceptable; it is reported as "N/A" elsewhere.
		boolean nameGood = true;
		if(!testName.getText().equals("")) {
			// test class name
			if (NameCheck.valid(testName.getText())) {
				// test test name
				if (!NameCheck.testAvailable(parent.getTestList(), this, testName.getText())) {
					nameGood = false;
					Helper.showMessage(this, "The test name you have entered is taken", "Duplicate Class Name");
				}	
			} else {
				nameGood = false;
				Helper.showMessage(this, "The test name you have entered is invalid", "Invalid Class Name");
			}
		}
		if(!nameGood) {
			testName.requestFocus();
			testName.selectAll();
		}
		return nameGood;
	}
	
	/**
	 * Shows the dialog.
	 */
	protected void showDialog() {
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}
	
	/* (non-Javadoc)
	 * @see corona.test.ITest#runTest()
	 */
	public void runTest() {
		// Status is reset to NEUTRAL first, so the bar does not show the previous run's outcome while
		// this one runs.
		setStatus(TestList.NEUTRAL);
		LiveTestRunner runner = new LiveTestRunner();
		CodeGenerator generator = new CodeGenerator();
		// The test body comes from generateCode, which subclasses can override; this class's
		// version returns null.
		runner.run(generator, repository, generateCode(0, generator));
		setResults(runner.getResults());
		setToolTip(generateToolTip(runner.getResults()));
		setStatus(runner.getStatus());
	}
	
	/**
	 * Sets the tooltip of the results bar.
	 * 
	 * @param toolTip - The tooltip message
	 */
	private void setToolTip(String toolTip) {
		this.toolTip = toolTip;
		testBar.setToolTip(toolTip);
	}
	
	/**
	 * Generates a tooltip message for the results bar.
	 * 
	 * @param results - The results of running the test
	 * @return Returns a string representing the tooltip message
	 */
	private String generateToolTip(String results) {
		String html = "<html>";
		// Each result line is escaped and ends with <br>, so "List<String>" shows as text instead
		// of being read as a tag.
		for(String line : results.split("\\n"))
			html += line.replace("<","&lt;").replace(">","&gt;")+"<br>";
		html += "</html>";
		return html;
	}
	
	/**
	 * Sets the results of running the test.
	 * 
	 * @param results - The results of running the test
	 */
	private void setResults(String results) {
		this.results = results;
		testBar.setResults(results);
	}
	
	/* (non-Javadoc)
	 * @see corona.test.ITest#generateCode(int, corona.test.helper.CodeGenerator)
	 */
	public String generateCode(int i, CodeGenerator statelessCodeGen) {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see corona.test.ITest#setStatus(int)
	 */
	public void setStatus(int status) {
		this.status = status;
		testBar.setStatus(status);
	}
	
	/* (non-Javadoc)
	 * @see corona.test.ITest#getStatus()
	 */
	public int getStatus() {
		return status;
	}
	
	/* (non-Javadoc)
	 * @see corona.test.ITest#getTestName()
	 */
	public String getTestName() {
		String name = testName.getText();
		// An empty field is reported as "N/A", never as an empty string.
		return name.equals("") ? "N/A" : name;
	}
	
	/* (non-Javadoc)
	 * @see corona.test.ITest#getTestNotes()
	 */
	public String getTestNotes() {
		String nts = notes.getText();
		return nts.equals("") ? "N/A" : nts;
	}
	
	/**
	 * Returns true of cancel hasn't been pressed.
	 * 
	 * @return True if okay has been pressed, false otherwise.
	 */
	public boolean getOkay() {
		return this.okay;
	}

	/**
	 * Returns the panel containing the okay, live test, and cancel buttons
	 * 
	 * @return Returns the panel containing the okay, live test, and cancel buttons
	 */
	protected JPanel okayCancelPanel() {
		
		JPanel panel = new JPanel();
		// Two rows of three: the status bar sits centred between two empty labels, and the buttons
		// fill the second row.
		panel.setLayout(new GridLayout(2, 3));
		
		panel.add(new JLabel());
		panel.add(testBar);
		panel.add(new JLabel());
		
		// okay button
		JButton okayButton = new JButton("Okay");
		okayButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only this button sets okay, and only for a name that passes; Cancel and window
				// close leave it false.
				if (testNameOkay()) {
					okay = true;
					setVisible(false);
				}
			}
		});
		
		panel.add(okayButton);
		
		// test button
		JButton testButton = new JButton("Live Test");
		testButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The name check runs first and shows its own error message; the test runs only if
				// it passes.
				if (testNameOkay()) {
					runTest();
				}
			}
		});
		
		panel.add(testButton);

		// cancel button
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		panel.add(cancelButton);
		
		return panel;
	}
	
	/**
	 * Row holding a read-only view of the assertion text and a button that edits the assertion.
	 */
	protected JPanel acceptorFilterPanel() {
				
		JPanel acceptorFilterPanel = new JPanel();
		acceptorFilterPanel.setLayout(new BorderLayout());
		
		JTextField field = new JTextField();
		field.setEditable(false);
		assertion = new AssertionDialog(this, false);
		field.setText(assertion.toString());
		
		JButton modify = new JButton("Modify Assertion");
		modify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The field and output panel are refreshed from the assertion as soon as
				// setVisible returns.
				assertion.setVisible(true);
				field.setText(assertion.toString());
				inputBasedAcceptor(assertion.isInputBased());
			}
		});
		
		acceptorFilterPanel.add(modify, BorderLayout.WEST);
		
		JScrollPane pane = new JScrollPane(field);
		// Fixed preferred size of 900 by 20 for the assertion text in the EAST slot.
		pane.setPreferredSize(new Dimension(900, 20));
		acceptorFilterPanel.add(pane, BorderLayout.EAST);
		
		return acceptorFilterPanel;
	}
	
	/**
	 * Precondition: outputPanel must already be assigned, or this throws when Modify Assertion is
	 * pressed.
	 */
	private void inputBasedAcceptor(boolean inputBased) {
		
		isInputBased = inputBased;
		
		// For input-based assertions the expected output is computed, so the manual output fields
		// are hidden.
		for(Component c : outputPanel.getComponents())
			c.setVisible(!inputBased);
	
		outputPanel.setEnabled(!inputBased);
		outputPanel.setBorder(new TitledBorder(outputTitle + (inputBased ? " (Computed Based Upon Input)" : "")));
	}
	
	/* (non-Javadoc)
	 * @see corona.test.ITest#getToolTip()
	 */
	public String getToolTip() {
		return toolTip;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#toString()
	 */
	public String toString() {
		// Uses the same "N/A" rule for empty fields as getTestName and getTestNotes.
		String name = testName.getText().equals("") ? "N/A" : testName.getText();
		String note = notes.getText().equals("") ? "N/A" : notes.getText();
		String string = "Test Name: " + name + " | " + "Notes: " + note;
		return string;
	}

	/* (non-Javadoc)
	 * @see corona.test.ITest#setVisible()
	 */
	public void setVisible() {
		// Implements the no-argument ITest method; because the dialog is modal, this call blocks.
		setVisible(true);
	}

}
