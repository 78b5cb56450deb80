/*
 * Every read or change of Swing state goes through edt, which runs a call on the event dispatch
 * thread with invokeAndWait and hands back its value or rethrows its exception on the test thread.
 * Lookups poll through waitUntil, which re-evaluates its condition on the event thread every 50 ms
 * and fails the test after TIMEOUT. The usual sequence is window to find a showing window, get to
 * wait for a component in it, then click or mouse, then waitUntil on the visible effect. Button
 * and label texts, window titles and component classes are the only keys used to locate anything.
 */
package corona;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import corona.gui.tree.dialog.SetValueDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Drives the real windows of the program: finds them by title, class or content and acts on the
 * event thread. Actions that open a modal dialog are started with later, so the test goes on.
 */
public class Gui {
	/**
	 * Milliseconds waitUntil allows before failing, about 600 polls at 50 ms each.
	 */
	private static final long TIMEOUT = 30000;

	/**
	 * Must be called off the event thread, because invokeAndWait throws an Error when called on
	 * it; the two AtomicReferences carry the value and any exception out of the lambda.
	 */
	public static <T> T edt(Callable<T> call) {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(call.call());
				} catch (Exception e) {
					error.set(e);
				}
			});
		} catch (Exception e) {
			// Failures of invokeAndWait itself, including anything the call threw that is not an
			// Exception, come back wrapped as well, so callers never declare checked exceptions.
			throw new RuntimeException(e);
		}
		if (error.get() != null) {
			throw new RuntimeException(error.get());
		}
		return result.get();
	}

	/**
	 * Adapts the Runnable to a Callable returning null so both variants share one path.
	 */
	public static void edt(Runnable run) {
		edt(() -> {
			run.run();
			return null;
		});
	}

	public static void later(Runnable run) {
		SwingUtilities.invokeLater(run);
	}

	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT;
		// The condition runs on the event thread on every pass, so it may read Swing state; fail
		// throws AssertionError, which ends the loop.
		while (!edt(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			sleep(50);
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Interruption becomes an unchecked exception so test methods need no throws clause.
			throw new RuntimeException(e);
		}
	}

	public static Window window(Predicate<Window> matches) {
		AtomicReference<Window> found = new AtomicReference<Window>();
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				// Only showing windows count, so windows disposed by an earlier test never match;
				// the first match in Window.getWindows order wins.
				if (w.isShowing() && matches.test(w)) {
					found.set(w);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	public static Window window(String title) {
		// Only dialogs and frames carry titles; any other window maps to null, which never equals
		// the title.
		return window(w -> title.equals(w instanceof Dialog ? ((Dialog) w).getTitle()
				: w instanceof Frame ? ((Frame) w).getTitle() : null));
	}

	public static <T extends Window> T window(Class<T> type) {
		return type.cast(window(w -> type.isInstance(w)));
	}

	public static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> list = new ArrayList<T>();
		collect(root, type, list);
		return list;
	}

	private static <T extends Component> void collect(Container root, Class<T> type, List<T> list) {
		// A JMenu keeps its items in a popup menu rather than as children, so without
		// getMenuComponents a search from the menu bar would never reach items such as "Open".
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
		for (Component c : children) {
			if (type.isInstance(c)) {
				list.add(type.cast(c));
			}
			if (c instanceof Container) {
				collect((Container) c, type, list);
			}
		}
	}

	public static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (T c : all(root, type)) {
			// Only buttons and labels give text to compare; for other types a non-null text never
			// matches, and a null text matches the first component of the type in depth-first
			// order.
			String shown = c instanceof AbstractButton ? ((AbstractButton) c).getText()
					: c instanceof JLabel ? ((JLabel) c).getText() : null;
			if (text == null || text.equals(shown)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Waits for the component, then returns it.
	 */
	public static <T extends Component> T get(Container root, Class<T> type, String text) {
		// find runs twice, once in the polling condition and again on the event thread to fetch
		// the result.
		waitUntil(() -> find(root, type, text) != null);
		return edt(() -> find(root, type, text));
	}

	public static void click(Container root, String text) {
		AbstractButton button = get(root, AbstractButton.class, text);
		// The click is only queued, so a modal dialog it opens does not block the test thread.
		later(() -> button.doClick());
	}

	/**
	 * Clicks a button of the showing dialog with this title and waits for it to close.
	 */
	public static String answer(String title, String button) {
		Window w = window(title);
		// The message is read before the click, because the dialog closes afterwards;
		// String.valueOf also covers non-string messages.
		String message = edt(() -> String.valueOf(find(w, javax.swing.JOptionPane.class, null).getMessage()));
		click(w, button);
		waitUntil(() -> !w.isShowing());
		return message;
	}

	public static void input(String title, String text) {
		Window w = window(title);
		// The first text field of the dialog receives the text.
		edt(() -> find(w, JTextField.class, null).setText(text));
		click(w, "OK");
		waitUntil(() -> !w.isShowing());
	}

	public static void mouse(Component c, int id, int x, int y, int button, int clicks) {
		// Only BUTTON3 gets the right-button mask and a popup trigger, so it opens context menus;
		// any other button is sent with the left-button mask.
		int mask = button == MouseEvent.BUTTON3 ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK;
		later(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mask, x, y, clicks,
				button == MouseEvent.BUTTON3, button)));
	}

	public static void pressRow(JTree tree, int row, int button, int clicks) {
		Rectangle r = edt(() -> tree.getRowBounds(row));
		// The point lies 5 px into the row and at its vertical middle: row bounds (20, 36, 80, 18)
		// give (25, 45).
		mouse(tree, MouseEvent.MOUSE_PRESSED, r.x + 5, r.y + r.height / 2, button, clicks);
	}

	public static void clickRow(javax.swing.JList<?> list, int row) {
		Rectangle r = edt(() -> list.getCellBounds(row, row));
		// The press is sent before the click, and the wait returns only once the selection has
		// reached the row.
		mouse(list, MouseEvent.MOUSE_PRESSED, r.x + 5, r.y + 2, MouseEvent.BUTTON1, 1);
		mouse(list, MouseEvent.MOUSE_CLICKED, r.x + 5, r.y + 2, MouseEvent.BUTTON1, 1);
		waitUntil(() -> list.getSelectedIndex() == row);
	}

	/**
	 * Double clicks the row and types the value into the Set Value dialog.
	 */
	public static void setValue(JTree tree, int row, String value) {
		// A click count of 2 makes the press a double click, which opens the Set Value dialog.
		pressRow(tree, row, MouseEvent.BUTTON1, 2);
		SetValueDialog dialog = window(SetValueDialog.class);
		edt(() -> find(dialog, JTextField.class, null).setText(value));
		click(dialog, "Okay");
		waitUntil(() -> !dialog.isShowing());
	}

	public static void select(JComboBox<?> box, String text) {
		edt(() -> {
			// Items match by toString, first match wins; with no match, fail throws on the event
			// thread and edt reports it to the test.
			for (int i = 0; i < box.getItemCount(); i++) {
				if (String.valueOf(box.getItemAt(i)).equals(text)) {
					box.setSelectedIndex(i);
					return;
				}
			}
			fail("no " + text);
		});
	}

	/**
	 * Item texts in list order, read in one pass on the event thread.
	 */
	public static List<String> items(JComboBox<?> box) {
		return edt(() -> {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < box.getItemCount(); i++) {
				list.add(String.valueOf(box.getItemAt(i)));
			}
			return list;
		});
	}

	/**
	 * Clicks the radio button drawn in a RadioBorder title, once the border has been painted.
	 */
	public static void clickRadio(Window w, String title) {
		JRadioButton radio = get(w, JRadioButton.class, title);
		assertNotNull(radio);
		// SwingUtilities.paintComponent puts the radio into a CellRendererPane added to the
		// bordered panel, so the grandparent is the panel whose mouse listener holds the title
		// rectangle.
		Container panel = edt(() -> radio.getParent().getParent());
		// The point (10, 5) falls inside the title rectangle, which starts 5 px from the left
		// edge, once the radio is more than 5 px wide and tall.
		mouse(panel, MouseEvent.MOUSE_CLICKED, 10, 5, MouseEvent.BUTTON1, 1);
		waitUntil(() -> radio.isSelected());
	}
}
