package gr.lorderex.it.ga.configuration;

import javax.swing.JComponent;

/**
 * Swing editor that builds a configured instance of T.
 */
public interface IGUIConfigurator<T> {
	
	/**
	 * Component shown to the user for editing.
	 */
	public JComponent getJComponent();
	
	/**
	 * 
	 * @return the new configured type
	 */
	public T getConfiguredType();

}
