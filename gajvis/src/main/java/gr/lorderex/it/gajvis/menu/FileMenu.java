/*
 * Builds the File menu from shared actions and keeps its two export items in step with the
 * project's selected visual. The constructor wraps each action in a menu item and starts both
 * export items disabled. As a project listener it reads the event flag from the source project.
 * Selection, tab and open events pass the selected visual to update, which enables each export by
 * what that visual offers. A close event disables both exports.
 */
package gr.lorderex.it.gajvis.menu;

import gr.lorderex.it.gajvis.GAJVisActions;
import gr.lorderex.it.gajvis.project.IGAJVisProject;
import gr.lorderex.it.gajvis.project.IProjectActionEventListener;
import gr.lorderex.it.gajvis.visual.IVisual;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public final class FileMenu extends JMenu implements IProjectActionEventListener {

	private final JMenuItem itemNewGA;
	private final JMenuItem itemOpenConfiguration;
	private final JMenuItem itemOpenEHFile;
	private final JMenuItem itemClose;
	private final JMenuItem itemSaveConfiguration;
	private final JMenuItem itemExit;
	private final JMenuItem itemExportImage;
	private final JMenuItem itemExportCSV;

	/**
	 * Each item takes its text, handler and other properties from its action; setting the icon to
	 * null makes most items text-only.
	 */
	public FileMenu(GAJVisActions actions) {

		super("File");

		setMnemonic(KeyEvent.VK_F);

		itemNewGA = new JMenuItem(actions.getActionNewGA());
		itemNewGA.setIcon(null);

		itemOpenConfiguration = new JMenuItem(actions.getActionOpenConfiguration());
		itemOpenConfiguration.setIcon(null);

		itemOpenEHFile = new JMenuItem(actions.getActionOpenEHFile());
		itemOpenEHFile.setIcon(null);

		itemClose = new JMenuItem(actions.getActionClose());
		itemClose.setIcon(null);

		itemSaveConfiguration = new JMenuItem(actions.getActionSaveConfiguration());
		itemSaveConfiguration.setIcon(null);

		itemExit = new JMenuItem(actions.getActionExit());
		itemExit.setIcon(null);

		// The export items start disabled because no visual can be selected until a project event
		// arrives.
		itemExportImage = new JMenuItem(actions.getActionExportImage());
		itemExportImage.setEnabled(false);

		itemExportCSV = new JMenuItem(actions.getActionExportToCSV());
		itemExportCSV.setEnabled(false);

		add(itemNewGA);
		addSeparator();
		add(itemOpenConfiguration);
		add(itemOpenEHFile);
		addSeparator();
		add(itemClose);
		addSeparator();
		add(itemSaveConfiguration);
		addSeparator();
		add(itemExportImage);
		add(itemExportCSV);
		addSeparator();
		add(itemExit);
	}

	/**
	 * The flag is the one the project stored just before notifying; flags not tested here, such as
	 * EVOLVE, leave both export items unchanged.
	 */
	public void projectActionEventOccured(IGAJVisProject source) {

		IGAJVisProject.EventFlag flag = source.getEventFlag();

		// A new selection, a tab switch and an opened project re-evaluate the exports from the
		// selected visual.
		if (flag.equals(IGAJVisProject.EventFlag.VISUAL_CHANGED)
				|| flag.equals(IGAJVisProject.EventFlag.TAB_CHANGED)
				|| flag.equals(IGAJVisProject.EventFlag.PROJECT_OPENED)) {

			update(source.getSelectedVisual());

		} else if (flag.equals(IGAJVisProject.EventFlag.PROJECT_CLOSED)) {

			itemExportImage.setEnabled(false);
			itemExportCSV.setEnabled(false);

		}
	}

	public void update(IVisual visual) {

		// A null visual disables both export items. This happens when the project has no tabs yet
		// or nothing is selected.
		if (visual != null) {
			// Image export follows isGraphics and CSV export follows isData, so a visual that
			// reports both enables both items.
			itemExportImage.setEnabled(visual.isGraphics());
			itemExportCSV.setEnabled(visual.isData());
		} else {
			itemExportImage.setEnabled(false);
			itemExportCSV.setEnabled(false);
		}

	}

}
