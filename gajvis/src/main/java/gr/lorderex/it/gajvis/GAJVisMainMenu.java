/*
 * Menu bar with File and Window menus on the left and a Help menu on the right, registered with
 * the actions object for project events. When a project is opened or created, it refreshes the
 * File and Window menus from that project and subscribes both to the project's own events.
 */
package gr.lorderex.it.gajvis;

import gr.lorderex.it.gajvis.menu.FileMenu;
import gr.lorderex.it.gajvis.menu.HelpMenu;
import gr.lorderex.it.gajvis.menu.WindowMenu;
import gr.lorderex.it.gajvis.project.IGAJVisProject;

import javax.swing.Box;
import javax.swing.JMenuBar;

public final class GAJVisMainMenu extends JMenuBar implements IProjectEventListener
{
	private final FileMenu fileMenu;
	private final WindowMenu windowMenu;

	public GAJVisMainMenu(GAJVisActions actions)
	{
		actions.addProjectEventListener(this);
		fileMenu = new FileMenu(actions);
		add(fileMenu);
		windowMenu = new WindowMenu(actions);
		add(windowMenu);
		// The glue takes up the spare width, so the Help menu sits at the right edge.
		add(Box.createHorizontalGlue());
		add(new HelpMenu(actions));
	}

	@Override
	public void projectOpenedCreated(IGAJVisProject newProject)
	{
		windowMenu.update(newProject.getAllVisualCource(), newProject.getAllVisualState());
		fileMenu.update(newProject.getSelectedVisual());
		// Subscribing after the first update lets later changes in the project reach both menus.
		newProject.addIGAJVisProjectListener(windowMenu);
		newProject.addIGAJVisProjectListener(fileMenu);
	}
}
