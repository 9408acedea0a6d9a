/*
 * Callback registered with the actions object to be told when a project is opened or created.
 */
package gr.lorderex.it.gajvis;

import gr.lorderex.it.gajvis.project.IGAJVisProject;

public interface IProjectEventListener
{
	void projectOpenedCreated(IGAJVisProject newProject);
}
