package gr.lorderex.it.gajvis.project;

import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.gajvis.visual.IVisual;

import javax.swing.JPanel;

/**
 * A project shown in the main window. run() starts its work, and listeners are told of each
 * EventFlag change.
 */
public interface IGAJVisProject extends Runnable {
	
	/**
	 * The kind of the most recent event; listeners read it from the source project, since the
	 * callback passes no flag.
	 */
	public static enum EventFlag {

		/**
		 * This type of event occurs when a {@code IVisual} is selected from its IGAJVisProject component.
		 */
		VISUAL_CHANGED,

		/**
		 * This type of event occurs when the selected {@code IVisual} tab changes.
		 */
		TAB_CHANGED,

		/**
		 * This type of event occurs when a project is opened.
		 */
		PROJECT_OPENED,

		/**
		 * This type of event occurs when a project is closed.
		 */
		PROJECT_CLOSED,

		EVOLVE;
	}

	public JPanel getContent();

	public IConfiguration getConfiguration();

	public void closeProject();

	public void addIGAJVisProjectListener(IProjectActionEventListener listener);

	public void removeIGAJVisProjectListener(IProjectActionEventListener listener);

	public void removeAllIGAJVisProjectListener();

	public EventFlag getEventFlag();

	public int getSelectedTabIndex();

	public IVisual getSelectedVisual();

	public IVisual[] getAllVisualCource();

	public IVisual[] getAllVisualState();

	public void tryView(IVisual visual);
}
