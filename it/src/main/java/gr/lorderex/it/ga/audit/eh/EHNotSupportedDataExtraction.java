package gr.lorderex.it.ga.audit.eh;

/**
 * Thrown when the data asked for is not kept in the evolution history file, such as the genes of
 * every chromosome in a simple file.
 */
public class EHNotSupportedDataExtraction extends RuntimeException {

	/**
	 * A RuntimeException, so callers need not declare or catch it.
	 */
	private static final long serialVersionUID = 1L;

	public EHNotSupportedDataExtraction(String message) {
		super(message);
	}
}
