/*
 * Provides a scrollable text pane where the user types or inserts assertion statements for a
 * stateful test, with the words EXPECTED and ACTUAL coloured red. Every key release and every menu
 * insertion calls highlightWords, which resets the whole text to black and then recolours each
 * match that highlight finds. A right-click popup offers assertion templates, and each one chosen
 * is appended on a new line. toString turns the pane's text into indented method-body lines, and
 * getContent exposes the scroll pane that wraps the text pane.
 */
package corona.test.stateful;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class CoronaStateful {

    private JTextPane data = new JTextPane();
    private JScrollPane scroll;

    /**
     * Red style that is merged onto each matched keyword; plain below is the black style used to
     * clear earlier highlighting.
     */
    private SimpleAttributeSet attrs;
    private SimpleAttributeSet plain;

    public CoronaStateful() {
        data.addMouseListener(rightClick());
        data.addKeyListener(keyListener());
        scroll = new JScrollPane(data);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scroll.setPreferredSize(new Dimension(500, 500));
        
        attrs = new SimpleAttributeSet();
        StyleConstants.setForeground(attrs, Color.RED);
        
        plain = new SimpleAttributeSet();
        StyleConstants.setForeground(plain, Color.BLACK);        
    }

    private KeyListener keyListener() {
        return new KeyAdapter() {            
            @Override
            public void keyReleased(KeyEvent event) {
                highlightWords();
            }
        };
    }

    private void highlightWords() {
        StyledDocument doc = data.getStyledDocument();
        int length = data.getText().length();

        // Replacing every attribute with plain first removes red from words that have since been
        // edited away, so only the current matches stay coloured.
        doc.setCharacterAttributes(0, length, plain, true);

        String words[] = {"EXPECTED", "ACTUAL"};
        for (String word : words) {
            highlight(doc, word);
        }
        
        doc.setCharacterAttributes(length, length, plain, true);
    }

    private void highlight(StyledDocument doc, String word) {
        // Searching resumes just past each match, so matches never overlap; in
        // "\nassertEquals(EXPECTED, ACTUAL);" EXPECTED is found at 14 and coloured for 8
        // characters, and the next search starts at 22.
        int index = data.getText().indexOf(word);
        while (index >= 0) {
            int len = word.length();
            // Passing false merges the red foreground into the existing attributes rather than
            // replacing them.
            doc.setCharacterAttributes(index, len, attrs, false);

            index = data.getText().indexOf(word, index + len);
        }
    }

    public MouseAdapter rightClick() {
        final JPopupMenu popup = new JPopupMenu();

        popup.add(assertionMenu());

        return new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }

            // Both press and release are checked because the popup trigger comes on press on some
            // platforms and on release on others.
            private void maybeShowPopup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        };
    }

    private JMenuItem assertionMenu() {
        JMenu menu = new JMenu("Insert Assertion");

        String[] asserts = {"assertEquals(EXPECTED, ACTUAL);", "assertNotSame(EXPECTED, ACTUAL);"};

        for (String assertion : asserts) {

            JMenuItem subItem = new JMenuItem(assertion);
            subItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    // Each insertion begins with a newline, so inserting into an empty pane leaves
                    // a blank first line; highlighting is rerun here because setText fires no key
                    // event.
                    data.setText(data.getText() + "\n" + subItem.getText());
                    highlightWords();
                }
            });

            menu.add(subItem);
        }

        return menu;
    }

    @Override
    public String toString() {
        // split drops trailing empty strings but keeps a leading one, so "\nassertEquals(...)"
        // gives two lines, the first empty, and the result is "\n\t\t\n\t\tassertEquals(...)".
        String[] lines = data.getText().split("\\n");
        String s = "";

        for (String line : lines) {
            s += "\n\t\t" + line;
        }

        return s;
    }

    public Component getContent() {
        return scroll;
    }
}
