package corona.gui.helper;

/**
 * Combo box entry: the text shown and the reflected member it stands for.
 */
public class Item {
	private String first;
	private Object second;

	public Item(String first, Object second) {
		this.first = first;
		this.second = second;
	}

	public Object getSecond() {
		return second;
	}

	@Override
	public String toString() {
		return first;
	}
}
