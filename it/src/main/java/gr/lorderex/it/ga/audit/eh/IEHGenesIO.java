package gr.lorderex.it.ga.audit.eh;

import gr.lorderex.it.ga.representation.genes.IGene;

import java.nio.ByteBuffer;

/**
 * This interface defines methods for writing chromosome genes to a
 * buffer and reading them back
 */
public interface IEHGenesIO {

	/**
	 * Writes the genes into the buffer at its current position; read must consume them in the same
	 * order.
	 */
	public abstract void write(IGene[] genes, ByteBuffer bb);

	/**
	 * Reads genes written by write from the buffer's current position.
	 */
	public abstract IGene[] read(ByteBuffer buffer);

}
