/*
 * Non-editable window that shows fixed HTML help text. The constructor builds the content and then
 * calls center, which sizes, packs and shows the frame over the given parent.
 */
package corona.gui;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Corona Help, help for using Corona.
 */
public class CoronaHelp extends JFrame {

	private JFrame parent;
	
	public CoronaHelp(JFrame parent) {
		this.parent = parent;
		
		JTextPane helpText = new JTextPane();
		helpText.setEditable(false);
		helpText.setEditorKit(new HTMLEditorKit());
		helpText.setText("<html><b><FONT Size=\"16\">Corona Test Generator Help</FONT><br><br>Sam Taylor</b>" +
				"<br>Version: January 22, 2013 | Skyline <br> Copyright Date: January 22, 2013");
		
		add(helpText);
		
		setTitle("Corona Test Generator Help");
		center();
	}

	/**
	 * Centers the window.
	 */
	public void center() {
		setPreferredSize(new Dimension(500,400));
		setResizable(false);
		pack();
		// A null parent would place the window at the centre of the screen instead.
		setLocationRelativeTo(this.parent);
		setVisible(true);
	}
}
