package corona.properties;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Border that places a component, such as a button, inside the right end of another component.
 */
public class ComponentBorder implements Border {
	private JComponent component;

	public ComponentBorder(JComponent component) {
		this.component = component;
	}

	/**
	 * Keeps the parent's own border and adds the component inside it, so the parent's text stops
	 * before the component.
	 */
	public void install(JComponent parent) {
		parent.setBorder(BorderFactory.createCompoundBorder(parent.getBorder(), this));
		parent.add(component);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		int w = component.getPreferredSize().width;
		component.setBounds(x + width - w, y, w, height);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(0, 0, 0, component.getPreferredSize().width);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
