/*
 * Callback through which a project passes itself to listeners, which read the event flag from it.
 */
package gr.lorderex.it.gajvis.project;

public interface IProjectActionEventListener {
	
	public void projectActionEventOccured(IGAJVisProject source);

}
