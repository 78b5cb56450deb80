/*
 * Builds the main window's menu bar from File, Edit and Help menus, each item wired to an
 * anonymous listener that acts on the CoronaJavaFrame given to the constructor. Listeners read
 * that frame only when clicked. Properties and About open dialogs built on the frame. Remove All
 * Tests and Exit ask for confirmation before acting on the frame or the JVM. Open, Save and Save
 * as are created disabled.
 */
package corona.gui;

import corona.properties.CoronaPropertiesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class CoronaJavaFrameMenu extends JMenuBar {
	/**
	 * The frame every listener acts on; it is read at click time, not copied into each listener.
	 */
	CoronaJavaFrame parent;
	
	public CoronaJavaFrameMenu(CoronaJavaFrame parent) {
		this.parent = parent;
		// Menus appear left to right in the order added: File, Edit, Help.
		add(buildFileMenu());
		add(buildEditMenu());
		add(buildHelpMenu());
	}

	private JMenu buildHelpMenu() {
		JMenu help = new JMenu("Help");
		help.add(buildHelpMenuItem());
		return help;
	}

	private JMenuItem buildHelpMenuItem() {
		JMenuItem about = new JMenuItem("About");
		about.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Each click constructs a new CoronaHelp on the frame; no reference to it is kept
				// here.
				new CoronaHelp(parent);
			}
		});
		return about;
	}

	private JMenu buildFileMenu() {
		JMenu file = new JMenu("File");
		// File menu order is Open, Save, Save as, Properties, Exit.
		file.add(buildOpenMenuItem());
		file.add(buildSaveMenuItem());
		file.add(buildSaveAsMenuItem());
		file.add(buildPropertiesMenuItem());
		file.add(buildExitMenuItem());
		return file;
	}
	private JMenuItem buildPropertiesMenuItem() {
		JMenuItem properties = new JMenuItem("Properties");
		properties.setToolTipText("Properties");
		properties.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				new CoronaPropertiesDialog(parent);
			}
		});
		return properties;
	}
	
	private JMenu buildEditMenu() {
		JMenu edit = new JMenu("Edit");
		edit.add(buildRemoveTestsMenuItem());
		return edit;
	}
	
	private JMenuItem buildRemoveTestsMenuItem() {
		JMenuItem removeTests = new JMenuItem("Remove All Tests");
		removeTests.setToolTipText("Removes All Tests");
		removeTests.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String message = "Are you sure you would like to remove all tests? ";
				// Only an explicit OK removes the tests; Cancel or closing the dialog returns a
				// different value and leaves the list untouched.
				int choice = JOptionPane.showConfirmDialog(parent, message, "Quit",
					JOptionPane.OK_CANCEL_OPTION);
				if (choice == JOptionPane.OK_OPTION)
					parent.removeAllTests();
			}
		});
		
		return removeTests;
	}
	
	private JMenuItem buildExitMenuItem() {
		JMenuItem exit = new JMenuItem("Exit");
		exit.setToolTipText("Exits the program");
		exit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				int choice = JOptionPane.showConfirmDialog(parent,
						"Are you sure you would like to exit? ", "Quit",
						JOptionPane.OK_CANCEL_OPTION);
				// The JVM ends with status 0 only on OK; any other answer keeps the program
				// running.
				if (choice == JOptionPane.OK_OPTION)
					System.exit(0);
			}
		});
		return exit;
	}

	private JMenuItem buildSaveAsMenuItem() {
		JMenuItem saveAs = new JMenuItem("Save as...");
		saveAs.setToolTipText("Saves the current state of the Generator");
		saveAs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
			}
		});
		// Disabled, so the item shows in the menu but cannot be chosen.
		saveAs.setEnabled(false);
		return saveAs;
	}

	private JMenuItem buildSaveMenuItem() {
		// ImageIcon loads this name relative to the working directory and does not throw if the
		// file is absent; the item then shows no picture.
		JMenuItem save = new JMenuItem("Save", new ImageIcon("images.jpg"));
		save.setToolTipText("Saves the current state of the Generator");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
			}
		});
		save.setEnabled(false);
		return save;
	}

	private JMenuItem buildOpenMenuItem() {
		JMenuItem open = new JMenuItem("Open", new ImageIcon("open.jpg"));
		open.setToolTipText("Opens a saved session");
		open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

			}
		});
		open.setEnabled(false);
		return open;
	}
}
