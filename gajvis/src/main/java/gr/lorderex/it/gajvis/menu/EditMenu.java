/*
 * Builds a fixed Edit menu, opened with the E mnemonic, holding three labelled items that have no
 * listeners or actions attached.
 */
package gr.lorderex.it.gajvis.menu;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public final class EditMenu extends JMenu {

	public EditMenu() {

		super("Edit");
		setMnemonic(KeyEvent.VK_E);

		JMenuItem itemOptions = new JMenuItem("Options");

		add(new JMenuItem("Export Image"));
		add(new JMenuItem("Export CVS"));
		add(itemOptions);

	}

}
