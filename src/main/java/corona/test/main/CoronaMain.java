/*
 * Holds one editable text area inside a scroll pane with an always-visible vertical bar and a
 * preferred size of 500×500. getContent returns that pane for layout, and toString returns the
 * text escaped.
 */
package corona.test.main;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.Method;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CoronaMain extends JScrollPane {
	private JTextArea data;
	private JScrollPane scroll;

	public CoronaMain(MainTest mainTest, Method method) {
		data = new JTextArea();
		scroll = new JScrollPane(data);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scroll.setPreferredSize(new Dimension(500, 500));
	}

	public Component getContent() {
		return scroll;
	}

	// Escaped so the text can be embedded in a generated Java string literal
	@Override
	public String toString() {
		// Backslashes are doubled first so the ones added for quotes and newlines are not doubled
		// again: a"b followed by a newline becomes a\"b\n.
		return data.getText().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
	}

}
