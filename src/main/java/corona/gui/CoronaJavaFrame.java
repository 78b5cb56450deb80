package corona.gui;

import corona.gui.helper.TestList;
import corona.gui.helper.TestListRenderer;
import corona.gui.tree.ObjectRepository;
import corona.helper.MethodHelper;
import corona.properties.CoronaProperties;
import corona.test.ITest;
import corona.test.helper.CodeGenerator;
import corona.test.main.MainTest;
import corona.test.stateful.StatefulTest;
import corona.test.stateless.MethodSelectDialog;
import corona.test.stateless.StatelessTest;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * CoronaJavaFrame has the bulk of the GUI for the generator. Using the classes
 * it creates and adds them to a TestList. It then takes the information from all of the
 * panels and sends it to the CodeGenerator which repackages it into a readable string
 * which it then outputs to a java file. 
 */
public class CoronaJavaFrame extends JFrame {

	//  Buttons for managing the test list.
	private JButton addStateful, addStateless, edit, remove;
	private JTextField author;
	private TestList testList;
	private ObjectRepository objectRepository = new ObjectRepository();
	private JFileChooser pick = new JFileChooser();
	private File saveFile;
	public CoronaProperties coronaProperties;
	
	/**
	 * CoronaJavaFrame Constructor. Builds up each panel and 
	 * calls center and setupFrame.
	 */
	public CoronaJavaFrame() throws ClassNotFoundException {
		super("Corona Test Generator");
		/**
		 * Set up file chooser for saving file
		 */
		pick.setCurrentDirectory(new File(new File("src").getAbsoluteFile(), ""));
		// Default save name; the Generate handler capitalises it and forces a single ".java"
		// suffix.
		pick.setSelectedFile(new File("Code.java"));
		
		
		
		this.coronaProperties = new CoronaProperties();
		// Runs before the menu and panels are added, so they are created under the chosen look and
		// feel and placed in the BorderLayout.
		this.setupFrame();
		
		/**
		 * Create and build menu panel add to frame
		 */
		CoronaJavaFrameMenu menu = new CoronaJavaFrameMenu(this);
		setJMenuBar(menu);
		
		
		// The author field is created here and kept; the helper only lays it out, and Generate
		// reads its text.
		this.add(CoronaJavaFrameHelper.buildHeaderPanel(this.author=new JTextField()), BorderLayout.NORTH);
		this.add(buildListPanel(), BorderLayout.CENTER);
		this.add(buildGeneratePanel(), BorderLayout.SOUTH);

		// pack() must come before center(), which uses the packed size.
		this.pack();

		this.center();
	}
	
	/**
	 * Builds the list panel at the center of the JFrame.
	 */
	private JPanel buildListPanel()
	{
		//Sets up the list.
		this.testList = new TestList();
		this.testList.setCellRenderer(new TestListRenderer());
		testList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int clicks = e.getClickCount();
				int index = testList.locationToIndex(e.getPoint());
				// A double-click on a row goes through the Edit button's handler, so the same
				// selection checks apply.
				if (clicks==2)
				{
					if (index>-1) {
						edit.doClick();
					}
				} else
				{
					if (testList.count()>0) {
						remove.setEnabled(true);
						edit.setEnabled(true);
					}
				}
			}
		});
		
		// Edit clears the selection and disables both buttons; they are turned back on here when
		// focus returns with a row selected.
		testList.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent fe) {
				if (testList.count()>0 && testList.getSelectedIndex()!=-1) {
					remove.setEnabled(true);
					edit.setEnabled(true);
				}
			}
		});
		
		//Creation of the main panel.
		JPanel tests = new JPanel();
		tests.setLayout(new BorderLayout());
		tests.setBorder(new TitledBorder("Tests"));

		//Creation of the scroller based on the list.
		JScrollPane listScroller = new JScrollPane(this.testList);
		tests.add(listScroller, BorderLayout.CENTER);
		
		tests.add(buildButtonPanel(), BorderLayout.SOUTH);
		return tests;
	}
	
	private JPanel buildButtonPanel() {
		JPanel buttons = new JPanel();
		buttons.add(buildAddStatelessButton());
		buttons.add(buildAddStatefulButton());
		buttons.add(buildEditButton());
		buttons.add(buildRemoveButton());
		return buttons;
	}
	
	private JButton buildRemoveButton()
	{
		this.remove = new JButton("Remove Test");
		this.remove.setToolTipText("Remove the selected test");
		this.remove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae) {
				int index = testList.getSelectedIndex();
				if (index>-1)
				{
					testList.remove(index);
					if (testList.count() == 0) {
						remove.setEnabled(false);
						edit.setEnabled(false);
					} else {
						int count = testList.count();
						// Removing the last row selects the one before it; otherwise the same
						// index, now the following row, stays selected. E.g. remove index 2 of 3
						// and index 1 is selected.
						testList.setSelectedIndex(index > count ? index+1 : index == count ? index-1 : index);
					}
				}
			}
		});
		this.remove.setEnabled(false);
		return this.remove;
	}
	
	private JButton buildEditButton()
	{
		this.edit = new JButton("Edit Test");
		this.edit.setToolTipText("Edit the selected test");
		this.edit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae) {
				if (testList.getSelectedIndex()!=-1) {
					ITest test = (ITest)testList.getItemAt(testList.getSelectedIndex());
					testList.repaint();
					// The selection is cleared and the buttons disabled before the test is shown,
					// so they do not act on a stale row.
					testList.clearSelection();
					remove.setEnabled(false);
					edit.setEnabled(false);
					test.setVisible();
				}
			}
		});
		this.edit.setEnabled(false);
		return this.edit;
	}
	
	private JButton buildAddStatelessButton() {
		this.addStateless = new JButton("Add Stateless Test");
		this.addStateless.setToolTipText("Adds a new test");
		this.addStateless.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0) {
				MethodSelectDialog dialog = new MethodSelectDialog(CoronaJavaFrame.this);
				if (dialog.getOkay()) {
					Method method = dialog.getMethod();
					if (method != null) {
						// main methods get a MainTest and other methods a StatelessTest. A test is
						// added only if its own setup reports okay.
						if (MethodHelper.isMain(method)) {
							MainTest test = new MainTest(CoronaJavaFrame.this, method, CoronaJavaFrame.this.objectRepository);
							if (test.getOkay()) {
								testList.addItem(test);
							}
						} else {
							StatelessTest test = new StatelessTest(CoronaJavaFrame.this, method, CoronaJavaFrame.this.objectRepository);
							if (test.getOkay()) {
								testList.addItem(test);
							}
						}
					}
				}
				
				
			}
		});
		return this.addStateless;
	}
	
	
	private JButton buildAddStatefulButton() {
		this.addStateful = new JButton("Add Stateful Test");
		this.addStateful.setToolTipText("Adds a new test");
		this.addStateful.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0) {
				StatefulTest test = new StatefulTest(CoronaJavaFrame.this, CoronaJavaFrame.this.objectRepository);
				if (test.getOkay()) {
					testList.addItem(test);
				}
			}
		});
		return this.addStateful;
	}
	
	/**
	 * Builds the lower panel.
	 */
	public JPanel buildGeneratePanel()
	{
		//Generate Panel
		JPanel southEastPanel = new JPanel();
		// Zero rows and two columns put Generate and Live Test side by side.
		southEastPanel.setLayout(new GridLayout(0,2));
		southEastPanel.add(generate());
		southEastPanel.add(liveTest());
		return southEastPanel;
	}

	private void setupFrame()
	{
		// Closing the frame ends the whole program.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		try {
 
            // If the look and feel cannot be set, the error is only printed and the window is
            // still built.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
 
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		//Sets the layout for the center of the JFrame
		this.setLayout(new BorderLayout());
	}
	
	public void locateFile() {
		// Reset first so a cancelled dialog leaves null, which the Generate handler checks for.
		saveFile = null;
		int returnVal = pick.showSaveDialog(CoronaJavaFrame.this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			saveFile = pick.getSelectedFile();
		} 
	}
	
	/**
	 * Generate button to create the actual test case.
	 */
	public JButton generate()
	{
		//Sets the generate button, tool tip, and the listener.
		JButton generate = new JButton("Generate");
		generate.setToolTipText("Generates the TestCase");
		generate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				try {
					CoronaJavaFrame.this.locateFile();
					if (saveFile == null) return;
					
					String parentFile = saveFile.getParent();
					String fileName = saveFile.getName();
					
					// The file name becomes a class name: "my.test.java" becomes "My.test.java",
					// then "Mytest", written as Mytest.java.
					fileName = fileName.substring(0,1).toUpperCase() + fileName.substring(1);
					
					fileName = fileName.replace(".java","").replace(".","");
					
					CodeGenerator generator = new CodeGenerator();
					
					ArrayList<String> tests = new ArrayList<String>();
					for (int i=0; i<testList.count(); i++) {
						ITest test = (ITest)testList.getItemAt(i);
						// Each test gets its list index; null results are left out of the output.
						String result = test.generateCode(i, generator);
						if (result!=null) {
							tests.add(result);
						}
					}
					
					// fileName serves as both the file name and the generated class name, so the
					// two match. The file is opened only once the code is generated.
					String code = generator.getGenerateCode(author.getText(), fileName, tests, objectRepository);
					PrintWriter writer = new PrintWriter(new FileWriter(new File(parentFile, fileName+".java")));
					writer.println(code);

					writer.close();

					String mes = "Your TestCase has generated!";

					JOptionPane.showMessageDialog(CoronaJavaFrame.this, mes);
				} catch (Throwable e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(CoronaJavaFrame.this, "Your TestCase could not be generated: " + e.getMessage(), "Generate", JOptionPane.ERROR_MESSAGE);
				} 
			}
		});
		generate.setPreferredSize(new Dimension(100,50));
		return generate;
	}

	public JButton liveTest()
	{
		//Sets the live test button, tool tip, and the listener.
		JButton liveTest = new JButton("Live Test");
		liveTest.setToolTipText("Run Tests");
		liveTest.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Runs every test in list order, then repaints so the list is redrawn after the
				// runs.
				for (int i=0;i<testList.count();i++) 
				{
					ITest test = (ITest)testList.getItemAt(i);
					test.runTest();
				}
				testList.repaint();
				testList.clearSelection();
			}
		});
		liveTest.setPreferredSize(new Dimension(100,50));
		return liveTest;
	}
	
	
	

	/**
	 * Centers the window.
	 */
	public void center()
	{
		
		
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Point p = new Point();

		// A 1920x1080 screen and a 600x400 frame give a top-left corner of (660,340).
		p.x = (int)((d.getWidth()/2) - (this.getSize().getWidth()/2));
		p.y = (int)((d.getHeight()/2) - (this.getSize().getHeight()/2));

		this.setLocation(p);
		setMinimumSize(getSize());
		this.setVisible(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	
	}

	/**
	 * A very simple main method that simply creates an instance of the testing gui.
	 * @param args - Not used.
	 */
	public static void main(String[] args) throws ClassNotFoundException {
		new CoronaJavaFrame();
	}
	
	public void removeAllTests() {
		testList.removeAll();
		remove.setEnabled(false);
		edit.setEnabled(false);
	}
	
	public ArrayList<ITest> getTestList() {
		// Returns a new list, so adding to or removing from it leaves the TestList unchanged.
		ArrayList<ITest> tests = new ArrayList<ITest>();
		for (ITest test : this.testList.getItems()) {
			tests.add(test);
		}
		return tests;
	}
}
