package corona.gui.helper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Titled border whose title is a radio button. Clicking the radio selects it, enables the
 * components of its own panel and disables those of the other borders in the list.
 */
public class RadioBorder implements Border {
	private static final int OFFSET = 5;
	private JPanel panel;
	private JRadioButton radio;
	private ArrayList<RadioBorder> borders;
	private Border line = BorderFactory.createEtchedBorder();
	private Rectangle rect = new Rectangle();

	public RadioBorder(JPanel panel, String title, JRadioButton radio, ArrayList<RadioBorder> borders) {
		this.panel = panel;
		this.radio = radio;
		this.borders = borders;
		radio.setText(title);
		panel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (rect.contains(e.getPoint())) {
					select();
				}
			}
		});
	}

	private void select() {
		radio.setSelected(true);
		for (RadioBorder border : borders) {
			border.enableComponents(false);
		}
		enableComponents(true);
	}

	/**
	 * Sets the enabled state of every component inside the panel, nested ones included. The radio
	 * is left usable.
	 */
	public void enableComponents(boolean enable) {
		enableComponents(panel, enable);
		panel.repaint();
	}

	private void enableComponents(Container container, boolean enable) {
		for (Component component : container.getComponents()) {
			if (component == radio) {
				continue;
			}
			component.setEnabled(enable);
			if (component instanceof Container) {
				enableComponents((Container) component, enable);
			}
		}
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Dimension size = radio.getPreferredSize();
		int half = size.height / 2;
		line.paintBorder(c, g, x, y + half, width, height - half);
		rect = new Rectangle(x + OFFSET, y, size.width, size.height);
		SwingUtilities.paintComponent(g, radio, (Container) c, rect);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = line.getBorderInsets(c);
		insets.top = Math.max(insets.top, radio.getPreferredSize().height);
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}
}
