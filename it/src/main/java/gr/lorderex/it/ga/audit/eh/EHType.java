package gr.lorderex.it.ga.audit.eh;

/**
 * The kinds of evolution history file: a simple one keeps the fitness of every chromosome and the
 * fittest chromosome of each generation, a full one every chromosome's genes as well.
 */
public enum EHType {
	/**
	 * These codes are written into file headers. Changing one changes how stored files are read.
	 */
	SIMPLE((byte) 0), FULL((byte) 1);

	private final byte code;

	private EHType(byte code) {
		this.code = code;
	}

	/**
	 * The type byte written in the file header.
	 */
	public byte getCode() {
		return code;
	}
}
