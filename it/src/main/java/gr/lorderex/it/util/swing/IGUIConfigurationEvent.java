/*
 * Declares a validity check for a configuration, along with adding and removing its change
 * listeners.
 */
package gr.lorderex.it.util.swing;

public interface IGUIConfigurationEvent {

	public boolean isConfigurationValid();

	public void addGUIConfigurationChangeListener(IGUIConfigurationChangeListener listener);

	public void removeGUIConfigurationChangeListener(IGUIConfigurationChangeListener listener);

}
