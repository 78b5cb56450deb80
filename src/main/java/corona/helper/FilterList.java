/*
 * Shows filter labels in a list while keeping the constructor that goes with each label in a
 * hidden parallel model. Every add and remove changes both models at the same index, so entry i of
 * one always pairs with entry i of the other. Presses and releases select the row nearest to the
 * pointer.
 */
package corona.helper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class FilterList extends JList<Object> {
	private DefaultListModel<Object> textModel = new DefaultListModel<Object>();
	/**
	 * Never displayed. It stays the same length and order as textModel, which is why count reads
	 * only textModel.
	 */
	private DefaultListModel<Constructor<?>> constructorModel = new DefaultListModel<Constructor<?>>();

	public FilterList() {
		this.setModel(textModel);
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				check(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				check(e);
			}

			public void check(MouseEvent e) {
				setSelectedIndex(locationToIndex(e.getPoint()));
			}
		});
	}

	public void addItem(Object o, Constructor<?> constructor) {
		this.textModel.addElement(o);
		this.constructorModel.addElement(constructor);
	}

	public Object getItemTextAt(int i) {
		return this.textModel.get(i);
	}

	public Constructor<?> getItemConstructorAt(int i) {
		return this.constructorModel.get(i);
	}

	public int indexOfText(Object o) {
		return this.textModel.indexOf(o);
	}

	/**
	 * Matches by equals, so an equal Constructor finds the index of its paired label.
	 */
	public int indexOfConstructor(Object o) {
		return this.constructorModel.indexOf(o);
	}

	public int count() {
		return this.textModel.size();
	}

	public void remove(int i) {
		this.textModel.remove(i);
		this.constructorModel.remove(i);
	}

	public void removeAll() {
		this.textModel.removeAllElements();
		this.constructorModel.removeAllElements();
	}
}
