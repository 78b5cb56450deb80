/*
 * Static builders for the header panel. The caller's author text field is configured and placed
 * under a label that names it, inside a titled panel, so the caller keeps the same field and can
 * read the typed name from it later.
 */
package corona.gui;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class CoronaJavaFrameHelper {
	public static JPanel buildHeaderPanel(JTextField author)
	{
		JPanel header = new JPanel();
		header.setLayout(new GridLayout(1,0));
		header.setBorder(new TitledBorder("Header Info"));
		//Adds the name panel
		header.add(buildNamePanel(author));
		return header;
	}

	/**
	 * Builds the Name panel for the north panel.
	 */
	private static JPanel buildNamePanel(JTextField author)
	{
		JPanel namePanel = new JPanel();
		namePanel.setLayout(new GridLayout(0,1));
		namePanel.add(setUpNameLabel(author));
		namePanel.add(buildNameTextField(author));
		return namePanel;
	}
	
	private static JLabel setUpNameLabel(JTextField author)
	{
		//Creates the label with Your Name: for our users
		JLabel nameLabel = new JLabel("Your Name: ");
		// Links the label to the field for accessibility and mnemonic focus.
		nameLabel.setLabelFor(author);
		return nameLabel;
	}
	
	private static JTextField buildNameTextField(JTextField author)
	{
		author.setPreferredSize(new Dimension(200,20));
		author.setToolTipText("Your name(s)");
		return author;
	}
}
