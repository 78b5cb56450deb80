/*
 * Holds arbitrary objects in a list whose presses and releases select a row. The same mouse action
 * also enables or disables an edit button supplied by the caller. Items are managed through the
 * wrapped model, not through the JList API.
 */
package corona.helper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;

public class AssertionList extends JList<Object> {
	private DefaultListModel<Object> model;
	private JButton editButton;

	public AssertionList(JDialog test, JButton btn) {
		editButton = btn;
		model = new DefaultListModel<Object>();
		this.setModel(model);
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				check(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				check(e);
			}

			// locationToIndex gives the nearest row and returns -1 only for an empty list. The
			// button is therefore enabled whenever the list has items, and setSelectedIndex(-1)
			// clears the selection.
			public void check(MouseEvent e) {
				editButton.setEnabled(false);
				if (locationToIndex(e.getPoint()) > -1) {
					editButton.setEnabled(true);
				}
				setSelectedIndex(locationToIndex(e.getPoint()));
			}
		});
	}

	public void addItem(Object o) {
		model.addElement(o);
	}

	public Object getItemAt(int i) {
		return model.get(i);
	}

	public int indexOf(Object o) {
		return model.indexOf(o);
	}

	public int count() {
		return model.size();
	}

	public void remove(int i) {
		model.remove(i);
	}

	public void removeAll() {
		model.removeAllElements();
	}
}
