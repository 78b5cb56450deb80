package corona.gui.helper;

import corona.test.ITest;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * List to hold information about the test results for the GUI.
 * 
 */
public class TestList extends JList<Object> {
	/**
	 * Status codes compared with ITest.getStatus() by the renderer; any other value is drawn like
	 * NEUTRAL.
	 */
	public static final int PASS = 1;
	public static final int FAIL = -1;
	public static final int NEUTRAL = 0;
	private DefaultListModel<Object> model = new DefaultListModel<Object>();

	public TestList() {
		setModel(model);

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				check(e);
			}

			public void mouseReleased(MouseEvent e) {
				check(e);
			}

			// Both press and release select the row under the pointer, so right clicks also move
			// the selection. On an empty list the index is -1 and nothing gets selected.
			public void check(MouseEvent e) {
				int index = locationToIndex(e.getPoint());
				setSelectedIndex(index);
			}
		});

		addMouseMotionListener(new MouseAdapter() {
			public void mouseMoved(MouseEvent e) {
			}
		});
	}

	/**
	 * Adds an item to the end of the list.
	 * 
	 * @param o
	 *            the item to add
	 */
	public void addItem(Object o) {
		model.addElement(o);
	}

	/**
	 * Returns the item at the given index.
	 * 
	 * @param i
	 *            the index of the object desired
	 * @return the item as an Object
	 */
	public Object getItemAt(int i) {
		return model.get(i);
	}

	/**
	 * Returns the index of the given object.
	 * 
	 * @param o
	 *            the object desired
	 * @return the index of the object
	 */
	public int indexOf(Object o) {
		return model.indexOf(o);
	}

	/**
	 * Returns the number of items in the list.
	 * 
	 * @return the number of items in the list
	 */
	public int count() {
		return model.size();
	}

	/**
	 * Removes an item from the list.
	 * 
	 * @param i
	 *            the index of the object to remove
	 */
	public void remove(int i) {
		model.remove(i);
	}

	/**
	 * Removes all items from the list.
	 */
	public void removeAll() {
		model.removeAllElements();
	}

	/**
	 * Returns all of the tests in the list as an array of ITest objects.
	 * 
	 * @return the array of ITests in this list
	 */
	public ITest[] getItems() {
		// Every element must be an ITest, or the cast throws ClassCastException. An empty list
		// gives a zero-length array.
		Object[] modelArray = model.toArray();
		ITest[] result = new ITest[model.getSize()];

		for (int i = 0; i < model.getSize(); i++)
			result[i] = (ITest) modelArray[i];

		return result;
	}
}
