/*
 * Builds the top panel of a test dialog. The caller's test-name and notes fields are each sized to
 * 200×20, given a tooltip and placed side by side in titled panels.
 */
package corona.test.helper;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class TestHelper {

	public static JPanel topPanel(JTextField testName, JTextField notes) {
		JPanel treePanel = new JPanel();
		treePanel.setLayout(new GridLayout(1, 2));
		// The caller's own field objects are configured and added, so the caller keeps reading
		// their text through its existing references.
		treePanel.add(buildNamePanel(testName));
		treePanel.add(buildNotesPanel(notes));
		return treePanel;
	}

	private static JPanel buildNotesPanel(JTextField notes) {
		JPanel notesPanel = new JPanel();
		notesPanel.setBorder(new TitledBorder("Notes"));
		// A one-column GridLayout makes the single field fill the panel's width.
		notesPanel.setLayout(new GridLayout(0, 1));
		notesPanel.add(buildNoteTextField(notes));
		return notesPanel;
	}

	private static JTextField buildNoteTextField(JTextField notes) {
		notes.setPreferredSize(new Dimension(200, 20));
		notes.setToolTipText("Some notes");
		return notes;
	}

	private static JPanel buildNamePanel(JTextField testName) {
		JPanel namePanel = new JPanel();
		namePanel.setBorder(new TitledBorder("Test Name"));
		namePanel.setLayout(new GridLayout(0, 1));
		namePanel.add(buildNameTextField(testName));
		return namePanel;
	}

	private static JTextField buildNameTextField(JTextField testName) {		
		testName.setPreferredSize(new Dimension(200, 20));
		testName.setToolTipText("Test name");
		return testName;
	}
}
