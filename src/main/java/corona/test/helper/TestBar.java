/*
 * A Swing panel that paints a status bar: a rectangle filled with the current status colour, a
 * black border, and the status word centred inside it. setStatus picks one of three colour and
 * message sets and repaints. When the mouse is released over the bar, a dialog shows the stored
 * results text, but only once setResults has supplied non-empty text.
 */
package corona.test.helper;

import corona.gui.helper.TestList;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TestBar extends JPanel {
	public static final Color PASS = new Color(95,191,95);
	public static final Color FAIL = new Color(159,63,63);
	public static final Color NEUTRAL = new Color(238,238,238);
	public static final Color PASS_HIGHLIGHT = new Color(184,207,229);
	public static final Color FAIL_HIGHLIGHT = new Color(255,101,101);
	public static final Color PASS_TEXT = Color.BLACK;
	public static final Color FAIL_TEXT = Color.WHITE;
	public static final Color NEUTRAL_TEXT = Color.BLACK;
	
	private Color barColor = NEUTRAL;
	private Color textColor = PASS_TEXT;
	private String message = "NEUTRAL";
	/**
	 * Empty until setResults is called; while it is empty, clicks open no dialog.
	 */
	private String results = "";
	private String toolTip = "";
	
	
	public TestBar() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (!results.equals("")) {
					JOptionPane.showMessageDialog(TestBar.this, results, "Live Test", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});
	}
	
	@Override
	public void paint(Graphics g) {
		g.setColor(barColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.BLACK);
		g.drawRect(0, 0, getWidth()-1, getHeight()-1);

		Font font = new Font("Serif", Font.BOLD, 12);
		g.setFont(font);
		FontRenderContext frc = ((Graphics2D) g).getFontRenderContext();
		Rectangle2D rect = font.getStringBounds(message, frc);
		double width = rect.getWidth();
		double height = rect.getHeight();
		// Centres the text horizontally: a 200-pixel-wide bar with 40-pixel-wide text gives x =
		// 100 - 20 = 80.
		int x = (int) (getWidth() / 2 - width / 2);
		// The baseline sits a third of the text height below the middle, so the glyphs look
		// vertically centred. For example, a bar 30 high with text 15 high gives y = 15 + 5 = 20.
		int y = (int) (getHeight() / 2 + height / 3);
		g.setColor(textColor);
		g.drawString(message, x, y);
	}
	
	private void pass() {
		barColor = PASS;
		textColor = PASS_TEXT;
		message = "PASS";
	}
	
	private void fail() {
		barColor = FAIL;
		textColor = FAIL_TEXT;
		message = "FAIL";
	}
	
	private void neutral() {
		barColor = NEUTRAL;
		textColor = NEUTRAL_TEXT;
		message = "NEUTRAL";
	}
	
	/**
	 * TestList.PASS means pass, TestList.FAIL fail, and any other value neutral.
	 */
	public void setStatus(int status) {
		if (status == TestList.PASS) {
			pass();
		} else if (status == TestList.FAIL) {
			fail();
		} else {
			neutral();
		}
		repaint();
	}
	
	public void setResults(String results) {
		this.results = results;
	}
	
	public void setToolTip(String s) {
		toolTip = s;
		setToolTipText(toolTip);
	}
}
