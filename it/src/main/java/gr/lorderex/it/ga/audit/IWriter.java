package gr.lorderex.it.ga.audit;

/**
 * A component of the configuration that records the run somewhere; it can be switched off and on.
 */
public interface IWriter {

	/**
	 * Used in the warning printed when a configuration already holds an equal writer.
	 */
	String getName();

	void disableWriter();

	void enableWriter();
}
