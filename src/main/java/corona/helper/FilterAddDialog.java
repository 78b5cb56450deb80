/*
 * Runs a modal picker for filter constructors found in corona.filters. The constructor blocks
 * until Okay or Cancel hides the dialog. Afterwards the caller reads isOkay and then getFilter or
 * getConstructor. The combo box and the constructor array come from one AccFiltLoad, so their
 * indexes line up.
 */
package corona.helper;

import corona.test.main.AssertionDialog;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class FilterAddDialog extends JDialog {

	private static final long serialVersionUID = -6739595196829951599L;
	private JComboBox<Object> filters;
	private Object[] constructors;
	private boolean okay = false;

	public FilterAddDialog(AssertionDialog par) {
		// The dialog is modal, so setVisible(true) at the end of the constructor blocks. That is
		// why all building happens before it.
		super(par, true);
		this.setTitle("Filter Adder");
		this.add(window());
		this.setResizable(false);
		this.pack();
		this.setLocationRelativeTo(par);
		this.setVisible(true);
	}

	public JPanel window() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(2, 1));
		String p = "corona.filters";
		AccFiltLoad accFiltLoad = new AccFiltLoad(p, p + ".Filterable", p + ".ActualFilter");
		filters = accFiltLoad.box();
		this.constructors = accFiltLoad.getConstructors();
		panel.add(filters);

		JButton okayButton = new JButton("Okay");
		okayButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// okay is set before hiding, so it already reads true when the blocked constructor
				// returns.
				okay = true;
				setVisible(false);
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel leaves okay false, which callers use to ignore the selection.
				setVisible(false);
			}
		});
		JPanel okCancel = new JPanel();
		okCancel.setLayout(new GridLayout(1, 2));
		okCancel.add(okayButton);
		okCancel.add(cancelButton);
		panel.add(okCancel);

		return panel;
	}

	public Object getFilter() {
		return filters.getSelectedItem();
	}

	public boolean isOkay() {
		return okay;
	}

	public Constructor<?> getConstructor() {
		// Needs a selected entry; with an empty box the index is -1 and the array access throws.
		return (Constructor<?>) this.constructors[filters.getSelectedIndex()];
	}
}
