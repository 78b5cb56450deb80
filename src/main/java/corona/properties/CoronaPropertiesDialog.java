/*
 * A modal settings dialog that is built, shown and run to completion inside its constructor. It
 * holds a compiler-location field with a "..." directory chooser and a table of default imports in
 * which each row carries a Delete button. The table model keeps rows as [import text, JButton]
 * pairs; cells are not editable, so a renderer only paints the button and a mouse listener
 * forwards clicks to it. Save checks the location with Helper.isValidCompiler and then writes both
 * values through the CoronaProperties singleton; Cancel only hides the dialog.
 */
package corona.properties;

import corona.gui.CoronaJavaFrame;
import corona.helper.Helper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class CoronaPropertiesDialog extends JDialog {

	private JTextField javaHome;
	private ImportTableModel importModel;

	public CoronaPropertiesDialog(CoronaJavaFrame coronaJavaFrame) {
		// Because the dialog is modal, the final setVisible(true) blocks until Save or Cancel
		// hides it, so the constructor returns only after the user is done.
		super(coronaJavaFrame, true);
		setLayout(new BorderLayout());
		add(properties(), BorderLayout.NORTH);
		add(okayCancelPanel(), BorderLayout.SOUTH);
		this.pack();
		this.setLocationRelativeTo(coronaJavaFrame);
		this.setVisible(true);
	}

	public JPanel properties() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(javaHomePanel(), BorderLayout.NORTH);
		panel.add(importPanel(), BorderLayout.SOUTH);
		return panel;
	}

	private JPanel javaHomePanel() {
		JPanel panel = new JPanel();
		JButton find = new JButton("...");
		find.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				chooser.setCurrentDirectory(new File("."));
				chooser.setDialogTitle("Locate the Compiler");
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooser.setAcceptAllFileFilterUsed(false);
				// Approving a directory stores it in the preferences at once, before Save is
				// pressed, so Cancel does not undo it.
				if (chooser.showOpenDialog(CoronaPropertiesDialog.this) == JFileChooser.APPROVE_OPTION) {
					String compilerString = chooser.getSelectedFile().toString();
					new CoronaProperties().getInstance().setJavaHome(compilerString);
					javaHome.setText(compilerString);
				}
			}
		});
		ComponentBorder cb = new ComponentBorder(find);
		// The field is created inside the install call, so it already exists when its text is set
		// from JAVA_HOME below.
		cb.install(javaHome = new JTextField());
		panel.add(javaHome);
		panel.setLayout(new GridLayout(1, 0));
		panel.setBorder(new TitledBorder("Compiler Location"));
		// JAVA_HOME is static and holds a loaded value only after some CoronaProperties has been
		// constructed.
		javaHome.setText(CoronaProperties.JAVA_HOME);
		return panel;
	}

	private JPanel importPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 0));
		panel.setBorder(new TitledBorder("Default Imports"));
		importModel = new ImportTableModel();
		JTable table = new JTable(importModel);
		// DEFAULT_IMPORTS is one comma-separated string; the built-in default splits into six
		// rows, from "static org.junit.Assert.*" to "java.util.ArrayList".
		for (String importString : CoronaProperties.DEFAULT_IMPORTS.split(",")) {
			importModel.insert(importString);
		}
		table.setPreferredScrollableViewportSize(new Dimension(500, 100));
		table.setFillsViewportHeight(true);
		table.getColumnModel().getColumn(0).setPreferredWidth(400);
		// The renderer returns the cell's own JButton, which only paints it; presses reach the
		// button through the mouse listener added below.
		table.getColumnModel().getColumn(1).setCellRenderer(new ButtonRenderer());
		table.getColumnModel().getColumn(1).setPreferredWidth(100);
		table.addMouseListener(new JTableButtonMouseListener(table));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		panel.add(new JScrollPane(table));

		JTableHeader header = table.getTableHeader();
		// The Insert Import button is laid over the table header.
		header.setLayout(new BorderLayout());
		JButton insertImport = new JButton("Insert Import");

		insertImport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				boolean okayImport = false;
				String imp = null;
				// Asks again until a valid import is entered or the input is cancelled or empty
				while (!okayImport) {
					imp = JOptionPane.showInputDialog(null, "Import?");
					// Cancel (null) or an empty entry ends the loop, while text that
					// Helper.isImport rejects reopens the prompt.
					if (imp == null || imp.equals(""))
						okayImport = true;
					else if (Helper.isImport(imp)) {
						importModel.insert(imp);
						okayImport = true;
					}
				}
			}
		});
		header.add(insertImport);
		return panel;
	}

	private JPanel okayCancelPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 2));
		JButton okayButton = new JButton("Save");
		okayButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// An invalid location turns the field red and leaves the dialog open, with nothing
				// saved.
				if (Helper.isValidCompiler(javaHome.getText())) {
					// Constructing a CoronaProperties reloads the static values from the
					// preferences before getInstance returns the shared object.
					CoronaProperties coronaProperties = new CoronaProperties().getInstance();
					coronaProperties.setJavaHome(javaHome.getText());
					coronaProperties.setDefaultImports(importModel.getImports());
					setVisible(false);
				}
				else
					javaHome.setBackground(Color.red);

			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		panel.add(okayButton);
		panel.add(cancelButton);
		return panel;
	}

	class ButtonRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			return (JButton) value;
		}
	}

	private static class JTableButtonMouseListener extends MouseAdapter {
		private final JTable table;

		public JTableButtonMouseListener(JTable table) {
			this.table = table;
		}

		public void mouseClicked(MouseEvent e) {
			// The row comes from dividing y by a uniform row height: y=45 with 16-pixel rows gives
			// row 2, and clicks below the last row fail the bounds check.
			int column = table.getColumnModel().getColumnIndexAtX(e.getX());
			int row = e.getY() / table.getRowHeight();
			if (row < table.getRowCount() && row >= 0 && column < table.getColumnCount() && column >= 0) {
				Object value = table.getValueAt(row, column);
				// Only the Delete column holds JButtons, and doClick runs that row's delete
				// listener.
				if (value instanceof JButton) {
					((JButton) value).doClick();
				}
			}
		}
	}

	class ImportTableModel extends AbstractTableModel {
		private String[] columnNames = { "Imports", "Delete" };
		/**
		 * Each inner list is one row: index 0 holds the import text and index 1 its Delete button.
		 */
		private ArrayList<ArrayList<Object>> imports;

		public ImportTableModel() {
			imports = new ArrayList<ArrayList<Object>>();
		}

		public int getColumnCount() {
			return columnNames.length;
		}
		
		public String getImports(){
			String imps = "";
			for(int i=0;i<imports.size();i++){
				imps+=imports.get(i).get(0).toString()+",";
			}
			// Joins the texts with commas and drops the trailing one, so rows "a" and "b" give
			// "a,b", the format importPanel splits back into rows.
			return imps.substring(0, imps.length()-1);
		}

		public int getRowCount() {
			return imports.size();
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public Object getValueAt(int row, int col) {
			return imports.get(row).get(col);
		}

		public Class<?> getColumnClass(int c) {
			// Column types come from row 0, so column 1 reports JButton.
			return getValueAt(0, c).getClass();
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public void insert(String s) {
			ArrayList<Object> object = new ArrayList<Object>();
			JButton button = new JButton("Delete");
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					// ArrayList.remove compares rows by equals, which here needs both the same
					// text and the same button instance, so only this row is removed.
					imports.remove(object);
					fireTableDataChanged();
				}
			});
			object.add(s);
			object.add(button);
			// Each row holds its own button, so compare only the import text
			boolean exists = false;
			for (ArrayList<Object> row : imports)
				if (row.get(0).equals(s))
					exists = true;
			// A row whose text already exists is not added. The size check that follows sees the
			// list after this step: loading the six built-in defaults gives sizes 1 to 6, so all
			// six Delete buttons are disabled, while an import that brings the size to 7 keeps its
			// button enabled.
			if(!exists)
				imports.add(object);
			// Rows added while the list is still short cannot be deleted
			if( imports.size()<7)
				button.setEnabled(false);
			fireTableDataChanged();
		}

		public void setValueAt(Object value, int row, int col) {
			imports.get(row).set(col, (String) value);
			fireTableCellUpdated(row, col);
		}
	}
}
