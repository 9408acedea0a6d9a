/*
 * Builds the Window menu with two submenus that list a project's course and state visuals, plus a
 * theme toggle, and keeps them in step with project events. On PROJECT_OPENED it fills each
 * submenu from the project's visual arrays and enables the toggle. On PROJECT_CLOSED it disables
 * the submenus and the toggle and resets the theme state. Choosing a submenu entry asks the
 * current project to show that visual. The toggle recolours the current project's graphics visuals
 * between two colour sets.
 */
package gr.lorderex.it.gajvis.menu;

import gr.lorderex.it.gajvis.GAJVisActions;
import gr.lorderex.it.gajvis.UIUtils;
import gr.lorderex.it.gajvis.project.IGAJVisProject;
import gr.lorderex.it.gajvis.project.IProjectActionEventListener;
import gr.lorderex.it.gajvis.visual.IVisual;
import gr.lorderex.it.gajvis.visual.course.IVisualCourse;
import gr.lorderex.it.gajvis.visual.state.IVisualState;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public final class WindowMenu extends JMenu implements IProjectActionEventListener {

	private static final String THEME_NAME_LIGHT = "Use white theme";
	private static final String THEME_NAME_DARK = "Use dark theme";

	private CourceCollection cource;
	private GAJVisActions actions;
	private StateCollection state;
	/**
	 * True while the dark colours are applied; the item text names the theme a click would switch
	 * to, so true pairs with the white-theme label.
	 */
	private boolean useDark = true;
	private JMenuItem theme = null;

	public WindowMenu(GAJVisActions actions) {

		super("Window");

		this.actions = actions;

		setMnemonic(KeyEvent.VK_W);

		cource = new CourceCollection();
		add(cource);

		state = new StateCollection();
		add(state);

		theme = new JMenuItem(THEME_NAME_LIGHT);

		theme.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				changeTheme();
			}
		});

		addSeparator();
		add(theme);

		// The toggle stays disabled until update runs, which happens when a project opens.
		theme.setEnabled(false);
	}

	/**
	 * A null array leaves its submenu as it was; the toggle is enabled in either case.
	 */
	public void update(IVisual[] listOfCource, IVisual[] listOfState) {
		if (listOfCource != null) {
			cource.update(listOfCource);
		}

		if (listOfState != null) {
			state.update(listOfState);
		}

		theme.setEnabled(true);
	}

	public void projectActionEventOccured(IGAJVisProject source) {

		IGAJVisProject.EventFlag flag = source.getEventFlag();

		if (flag.equals(IGAJVisProject.EventFlag.PROJECT_OPENED)) {

			System.out.println("WindowMenu.projectActionEventOccured()->EventFlag.PROJECT_OPENED");

			update(source.getAllVisualCource(), source.getAllVisualState());

		} else if (flag.equals(IGAJVisProject.EventFlag.PROJECT_CLOSED)) {

			// Disabling keeps the old items in the submenus; the next update replaces them only
			// when it is given a non-empty array.
			cource.setEnabled(false);
			state.setEnabled(false);

			// Resetting to the constructor's state means the next opened project starts with the
			// toggle offering the white theme again.
			theme.setText(THEME_NAME_LIGHT);
			useDark = true;
			theme.setEnabled(false);

		}
	}

	private final void changeTheme() {

		// With no current project the click does nothing, and the flag and label stay unchanged.
		IGAJVisProject currProject = actions.getCurrentProject();

		if (currProject == null) {
			return;
		}

		IVisual[] cources = currProject.getAllVisualCource();
		IVisual[] states = currProject.getAllVisualState();

		// The flag is flipped before recolouring, so it names the colours being applied: when
		// true, graphics visuals get black, white, white; otherwise white, black, black. Visuals
		// whose isGraphics is false are skipped.
		useDark = !useDark;

		if (useDark) {
			for (IVisual visual : cources) {

				if (visual.isGraphics()) {

					UIUtils.changeVisualColors(visual, Color.black, Color.white, Color.white);

				}
			}

			for (IVisual visual : states) {

				if (visual.isGraphics()) {

					UIUtils.changeVisualColors(visual, Color.black, Color.white, Color.white);

				}
			}

			theme.setText(THEME_NAME_LIGHT);

		} else {

			for (IVisual visual : cources) {

				if (visual.isGraphics()) {
					UIUtils.changeVisualColors(visual, Color.white, Color.black, Color.black);
				}
			}

			for (IVisual visual : states) {

				if (visual.isGraphics()) {
					UIUtils.changeVisualColors(visual, Color.white, Color.black, Color.black);
				}
			}

			theme.setText(THEME_NAME_DARK);

		}
	}

	/**
	 * Submenu of course visuals; a non-empty update rebuilds its entries from scratch, so
	 * reopening does not duplicate items, while an empty or null list keeps the old entries and
	 * enabled state.
	 */
	private final class CourceCollection extends JMenu implements ActionListener {

		CourceCollection() {
			super("Course Of GA");
			setEnabled(false);
		}

		void update(IVisual[] list) {
			if (list != null && list.length > 0) {

				// ...................
				// remove all items
				// ...................

				removeAll();

				// ...................
				// iterate list
				// ...................

				for (IVisual v : list) {

					// .......................
					// check if IVisualCourse
					// .......................

					if (v instanceof IVisualCourse) {

						// .............................
						// make a menu item
						// .............................

						CustomMenuItem tmp = new CustomMenuItem(v);
						add(tmp);
						tmp.addActionListener(this);

					}
				}

				setEnabled(true);
			}
		}

		/**
		 * The source is always a CustomMenuItem because this listener is added only to those
		 * items; its visual is handed to the current project to show.
		 */
		public void actionPerformed(ActionEvent e) {

			actions.getCurrentProject().tryView(((CustomMenuItem) e.getSource()).visual);

		}
	}

	/**
	 * Same rebuild rules as the course submenu, but only IVisualState entries are kept.
	 */
	private final class StateCollection extends JMenu implements ActionListener {

		StateCollection() {
			super("State Of GA");
			setEnabled(false);
		}

		void update(IVisual[] list) {

			if (list != null && list.length > 0) {

				// ...................
				// remove all items
				// ...................

				removeAll();

				// ...................
				// iterate list
				// ...................

				for (IVisual v : list) {

					// ......................
					// check if IVisualState
					// ......................

					if (v instanceof IVisualState) {

						// .........................
						// make a menu item
						// .............................

						CustomMenuItem tmp = new CustomMenuItem(v);
						add(tmp);
						tmp.addActionListener(this);

					}
				}

				setEnabled(true);
			}
		}

		public void actionPerformed(ActionEvent e) {

			actions.getCurrentProject().tryView(((CustomMenuItem) e.getSource()).visual);

		}
	}

	/**
	 * Menu item labelled with the visual's title that keeps the visual itself, so a click maps
	 * straight back to it without a lookup.
	 */
	private final static class CustomMenuItem extends JMenuItem {

		final IVisual visual;

		CustomMenuItem(IVisual vis) {
			super(vis.getTitle());
			visual = vis;
		}
	}
}
