/*
 * Checked exception for a rejected configuration; each constructor starts its message with the
 * same fixed prefix.
 */
package gr.lorderex.it.ga.configuration;

public class IllegalConfigurationException extends Exception {

	public IllegalConfigurationException(String message) {
		super("Configuration is not correct: "+message);
	}

	/**
	 * Message-less
	 *
	 */
	public IllegalConfigurationException() {
		super("Configuration is not correct");
	}
}
