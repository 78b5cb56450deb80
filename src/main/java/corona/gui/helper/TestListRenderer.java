/*
 * Renders every list cell with this one reused label, coloured by the ITest's status and given an
 * HTML tooltip.
 */
package corona.gui.helper;

import corona.test.ITest;
import corona.test.helper.TestBar;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Custom list cell renderer for tests in the test manager
 * 
 */
public class TestListRenderer extends JLabel implements ListCellRenderer<Object> {

	public TestListRenderer() {
		// A JLabel paints no background unless opaque, so without this the status colours would
		// not show.
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList<?> list, Object test,
			int index, boolean isSelected, boolean cellHasFocus) {
		setText(test.toString());
		
		// Every element in the list must be an ITest, or this cast throws ClassCastException.
		ITest myTest = (ITest) test;

		Color background = Color.WHITE;
		Color foreground = Color.BLACK;

		// Selected cells get a black border; a selected pass uses a fixed light green, a selected
		// neutral test uses TestBar.PASS_HIGHLIGHT, and unselected neutral tests stay white.
		if (isSelected) {
			if (myTest.getStatus() == TestList.PASS)
				background = new Color(127, 255, 127);
			else if (myTest.getStatus() == TestList.FAIL)
				background = TestBar.FAIL_HIGHLIGHT;
			else
				background = TestBar.PASS_HIGHLIGHT;
			setBorder(BorderFactory.createLineBorder(Color.BLACK));
		} else {
			setBorder(null);
			if (myTest.getStatus() == TestList.PASS)
				background = TestBar.PASS;
			else if (myTest.getStatus() == TestList.FAIL)
				background = TestBar.FAIL;
		}
		
		setBackground(background);
		setForeground(foreground);
		
		// HTML lets the tooltip show name, notes and results on three separate lines.
		String html = "<html>";
		html += "Name: " + myTest.getTestName() + "<br>";
		html += "Notes: " + myTest.getTestNotes() + "<br>";
		html += "Results: " + myTest.getToolTip();
		html += "</html>";
		
		setToolTipText(html);
		
		return this;
	}
}
