/*
 * Lets a component set itself up from the loaded configuration.
 */
package gr.lorderex.it.ga.configuration;

public interface IConfigurable {
	
	public void configure(IConfiguration conf) throws IllegalConfigurationException;

}
