/*
 * A modal dialog in which the user chooses how a generated test compares expected and actual
 * values: either a plain assertion from a fixed list, or an acceptor optionally fed a chain of
 * filters. Checkbox listeners keep the widgets consistent, enabling filter controls only while
 * acceptors are in use and turning acceptors on when Filters is ticked. After the dialog closes,
 * callers read isOkay. They then call toString for a summary line, getAssertionCode for Java
 * statements to insert into a test method, and isInputBased to query the chosen acceptor itself.
 */
package corona.test.main;

import corona.acceptors.Acceptable;
import corona.filters.Filter;
import corona.helper.AccFiltLoad;
import corona.helper.FilterAddDialog;
import corona.helper.FilterList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AssertionDialog extends JDialog {
	private static final long serialVersionUID = -6536901844463327859L;
	private JButton add;
	private JButton delete;
	private JButton clear;
	private JPanel filterPanel;
	private FilterList filters;
	private JComboBox<Object> assertions;
	private JComboBox<Object> acceptors;
	private AccFiltLoad accFiltLoad;
	private JCheckBox useFilters;
	private JCheckBox useAcceptor;
	private JCheckBox applyFilterToExpected;
	/**
	 * Set only by the Okay button; Cancel or closing the window leaves it false.
	 */
	private boolean okay = false;

	/**
	 * A fixed label width and the 220×22 control size keep the rows aligned; LIST_HEIGHT sizes the
	 * filter list.
	 */
	private final Dimension FIRST = new Dimension(100, 20);
	private final int SECOND_WIDTH = 220;
	private final int SECOND_HEIGHT = 22;
	private final int LIST_HEIGHT = 100;

	public AssertionDialog(JDialog test, boolean visible) {
		super(test, true);
		setLayout(new BorderLayout());
		add(topPanel(), BorderLayout.NORTH);
		add(bottomPanel(), BorderLayout.SOUTH);
		setResizable(false);
		pack();
		setLocationRelativeTo(test);
		// The dialog is modal, so when visible is true this call blocks until Okay or Cancel hides
		// it, and the constructor returns with the choice already made.
		setVisible(visible);
	}

	private JPanel bottomPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(acceptFilterPanel(), BorderLayout.NORTH);
		panel.add(okayCancelPanel(), BorderLayout.SOUTH);
		return panel;
	}

	public JPanel acceptFilterPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(acceptorsPanel(), BorderLayout.NORTH);
		panel.add(filterPanel(), BorderLayout.SOUTH);
		return panel;
	}

	public JPanel topPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(assertionPanel(), BorderLayout.SOUTH);
		return panel;
	}

	public JPanel assertionPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JLabel label = new JLabel("Assertion");
		label.setPreferredSize(FIRST);
		// Each entry ends in "()", which toString and getAssertionCode strip to get the bare
		// method name.
		assertions = new JComboBox<Object>(new String[] { "assertEquals()", "assertNotSame()" });
		assertions.setPreferredSize(new Dimension(SECOND_WIDTH, SECOND_HEIGHT));
		panel.add(label, BorderLayout.WEST);
		panel.add(assertions, BorderLayout.EAST);
		return panel;
	}

	public JPanel acceptorsPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		useAcceptor = new JCheckBox("Acceptors");
		useAcceptor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Acceptors and plain assertions exclude each other, so ticking one disables the
				// other's combo box.
				boolean useAcceptors = useAcceptor.isSelected();
				acceptors.setEnabled(useAcceptors);
				assertions.setEnabled(!useAcceptors);

				// Filters are allowed only with an acceptor. Unticking Acceptors clears the filter
				// selection, unticks both filter boxes and disables their buttons, but the filter
				// list keeps its entries.
				filters.setEnabled(useAcceptors);
				if (!filters.isEnabled()) {
					filters.setSelectedIndex(-1);
					useFilters.setSelected(false);
					applyFilterToExpected.setSelected(false);
					clear.setEnabled(false);
					add.setEnabled(false);
					applyFilterToExpected.setEnabled(false);
				}

			}

		});
		String p = "corona.acceptors";
		// isInputBased indexes accFiltLoad.getConstructors() with this box's selected index, so
		// the box's item order must match that constructor array.
		accFiltLoad = new AccFiltLoad(p, p + ".Acceptable", p + ".ActualAcceptor");
		acceptors = accFiltLoad.box();
		// Starts disabled because the Acceptors box starts unticked.
		acceptors.setEnabled(false);
		acceptors.setPreferredSize(new Dimension(SECOND_WIDTH, SECOND_HEIGHT));
		panel.add(useAcceptor, BorderLayout.WEST);
		panel.add(acceptors, BorderLayout.EAST);
		return panel;
	}

	public JPanel filterPanel() {
		filterPanel = new JPanel();
		filterPanel.setLayout(new BorderLayout());
		filterPanel.add(filterLeftSide(), BorderLayout.WEST);
		filterPanel.add(filterRightSide(), BorderLayout.EAST);
		return filterPanel;
	}

	public JPanel filterLeftSide() {
		JPanel panel = new JPanel();
		JPanel filtPanel = new JPanel();
		filtPanel.setLayout(new BorderLayout());
		useFilters = new JCheckBox("Filters");
		useFilters.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean useFiltersSelected = useFilters.isSelected();
				filters.setEnabled(useFiltersSelected);
				applyFilterToExpected.setEnabled(useFiltersSelected);

				// Clear and Delete need the Filters box ticked and at least one entry; Add needs
				// only the ticked box.
				clear.setEnabled(useFiltersSelected && filters.count() > 0);
				add.setEnabled(useFiltersSelected);
				delete.setEnabled(useFiltersSelected && filters.count() > 0);
				if (!useFiltersSelected) {
					filters.setSelectedIndex(-1);
					applyFilterToExpected.setSelected(false);
				} else {
					// Ticking Filters without an acceptor switches acceptor mode on and selects
					// the item equal to "Acceptor". If several items match, the last one wins; if
					// none match, the selection stays as it was.
					if (!useAcceptor.isSelected()) {
						useAcceptor.setSelected(true);
						acceptors.setEnabled(true);
						assertions.setEnabled(false);
						for (int i = 0; i < acceptors.getItemCount(); i++) {
							if (acceptors.getItemAt(i).equals("Acceptor")) {
								acceptors.setSelectedIndex(i);
							}
						}
					}
				}
			}
		});
		filtPanel.add(useFilters, BorderLayout.NORTH);
		applyFilterToExpected = new JCheckBox("Apply To Expected");
		applyFilterToExpected.setEnabled(false);
		filtPanel.add(applyFilterToExpected, BorderLayout.SOUTH);
		panel.add(filtPanel);
		return panel;
	}

	public JPanel filterRightSide() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		filters = new FilterList();
		filters.setEnabled(false);
		filters.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int clicks = e.getClickCount();
				// Any click other than a double click enables Delete, but only while the list has
				// entries and is enabled.
				if (clicks != 2) {
					if (filters.count() > 0) {
						if (filters.isEnabled()) {
							delete.setEnabled(true);
						}
					}
				}
			}
		});
		filters.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent fe) {
				// Gaining focus enables Delete whenever there are entries, even if the list is
				// disabled.
				if (filters.count() > 0) {
					delete.setEnabled(true);
				}
			}
		});
		JScrollPane p = new JScrollPane(filters);
		p.setPreferredSize(new Dimension(SECOND_WIDTH, LIST_HEIGHT));
		panel.add(p, BorderLayout.NORTH);
		panel.add(rightButtons(), BorderLayout.SOUTH);
		return panel;
	}

	public JPanel okayCancelPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 2));
		JButton okayButton = new JButton("Okay");
		okayButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				okay = true;
				// Only hides the dialog, which ends the modal wait in the constructor; the widgets
				// remain readable afterwards.
				AssertionDialog.this.setVisible(false);
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AssertionDialog.this.setVisible(false);
			}
		});
		panel.add(okayButton);
		panel.add(cancelButton);
		return panel;
	}

	@Override
	public String toString() {
		// Example: with Acceptors ticked and item Acceptor chosen, Filters ticked with list A, B,
		// and Apply To Expected on, this yields "Acceptor: Acceptor Filters: A, B Apply Filters To
		// Expected: Yes".
		String filtList = filterList();
		String applyFiltToExpected = "Apply Filters To Expected: " + (applyFilterToExpected.isSelected() ? "Yes" : "No");
		String filt = "Filters: " + (useFilters.isSelected() ? filtList : "No");
		// The apply-to-expected note is added only when filters are in use and the list is not
		// empty.
		filt += useFilters.isSelected() && !filtList.equals("None") ? " " + applyFiltToExpected : "";
		String ac = "Acceptor: " + (useAcceptor.isSelected() ? acceptors.getSelectedItem().toString() : "No");
		if (useAcceptor.isSelected()) {
			return ac + " " + filt;
		} else {
			String assertion = assertions.getSelectedItem().toString();
			// Strips the trailing "()", so the result reads, for example, "assertEquals(expected,
			// actual) Acceptor: No Filters: No".
			assertion = assertion.substring(0, assertion.length() - 2);
			return assertion + "(expected, actual) " + ac + " " + filt;
		}
	}

	public String getAssertionCode() {
		String actual = "actual";
		String expected = "expected";
		// The emitted lines use variables named actual and expected, which the surrounding
		// generated method must declare.
		if (useAcceptor.isSelected()) {
			String accept = acceptors.getSelectedItem().toString();
			// Acceptor mode compares string forms. For example, item Acceptor with no filters
			// yields "Filterable filter = new Filter();" and "Acceptable acceptor = new
			// Acceptor(filter, false);", then the accept call and an assertTrue that uses the
			// acceptor's error message.
			actual += ".toString()";
			expected += ".toString()";
			String res = "\n\t\t\tFilterable filter = " + getFilter() + ";";
			res += "\n\t\t\tAcceptable acceptor = new " + accept + "(filter, " + applyFilterToExpected() + ");";
			res += "\n\t\t\tboolean accepted = acceptor.accept(" + actual + ", " + expected + ");";
			res += "\n\t\t\tassertTrue(acceptor.getErrorMessage(), accepted);";
			return res;
		} else {
			String a = assertions.getSelectedItem().toString();
			a = a.substring(0, a.length() - 2);
			// Plain mode emits a single call, such as "assertNotSame(expected, actual);".
			return "\n\t\t\t" + a + "(" + expected + ", " + actual + ");";
		}
	}

	public boolean isOkay() {
		return okay;
	}

	@SuppressWarnings("unchecked")
	public boolean isInputBased() {
		try {
			if (!useAcceptor.isSelected()) {
				return false;
			}
			// Builds an instance with a fresh Filter and true only to ask inputBased. Any failure,
			// including no selection (index -1) or a constructor that does not accept those
			// arguments, returns false.
			Constructor<?> con = (Constructor<?>) accFiltLoad.getConstructors()[acceptors.getSelectedIndex()];
			Acceptable acceptable = ((Constructor<Acceptable>) con).newInstance(new Filter(), true);
			return acceptable.inputBased();
		} catch (Throwable e) {
			return false;
		}
	}

	private boolean applyFilterToExpected() {
		// Apply To Expected counts only while Filters is also ticked.
		if (applyFilterToExpected.isSelected() && useFilters.isSelected()) {
			return true;
		} else {
			return false;
		}
	}

	private JPanel rightButtons() {
		add = new JButton("Add");
		delete = new JButton("Delete");
		clear = new JButton("Clear");
		clear.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				filters.removeAll();
			}
		});
		JPanel rightButtons = new JPanel();
		rightButtons.setLayout(new GridLayout(1, 3));
		add.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				FilterAddDialog d = new FilterAddDialog(AssertionDialog.this);
				if (d.isOkay()) {
					// A new entry enables Clear; Delete waits for a click on the list or focus
					// moving into it.
					filters.addItem(d.getFilter(), d.getConstructor());
					clear.setEnabled(true);
				}
			}
		});
		delete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// After the removal, selects the item that now occupies the same position, or the
				// new last item when the removed item was last.
				if (filters.getSelectedIndex() > -1) {
					int index = filters.getSelectedIndex();
					filters.remove(index);
					if (filters.count() == 0) {
						delete.setEnabled(false);
						clear.setEnabled(false);
					} else {
						if (index > filters.count()) {
							filters.setSelectedIndex(index + 1);
						} else if (index == filters.count()) {
							filters.setSelectedIndex(index - 1);
						} else {
							filters.setSelectedIndex(index);
						}
					}
				}
			}
		});
		// All three buttons start disabled; the Filters checkbox enables them.
		add.setEnabled(false);
		delete.setEnabled(false);
		clear.setEnabled(false);

		rightButtons.add(add);
		rightButtons.add(delete);
		rightButtons.add(clear);
		return rightButtons;
	}

	private String getFilter() {
		if (!useFilters.isSelected()) {
			return "new Filter()";
		}
		String s = "";
		// Nests the filters, first entry outermost, around a base Filter: the list A, B gives "new
		// A(new B(new Filter()))".
		for (int i = 0; i < filters.count(); i++) {
			s += "new " + filters.getItemTextAt(i) + "(";
		}
		s += "new Filter()";
		for (int i = 0; i < filters.count(); i++) {
			s += ")";
		}
		return s;
	}

	private String filterList() {
		String s = "";
		for (int i = 0; i < filters.count(); i++) {
			s += filters.getItemTextAt(i);
			if (i < filters.count() - 1) {
				s += ", ";
			}
		}
		// An empty list reads "None", which toString checks for.
		if (filters.count() == 0) {
			s = "None";
		}
		return s;
	}

}
