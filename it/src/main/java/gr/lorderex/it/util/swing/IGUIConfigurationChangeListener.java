/*
 * Listener told of a configuration change through the event it receives.
 */
package gr.lorderex.it.util.swing;

import java.util.EventListener;

public interface IGUIConfigurationChangeListener extends EventListener {

	public void configurationChanged(final IGUIConfigurationEvent event);

}
