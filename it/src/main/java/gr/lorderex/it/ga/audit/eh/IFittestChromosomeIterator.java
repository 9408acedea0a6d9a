package gr.lorderex.it.ga.audit.eh;

import java.nio.ByteBuffer;

import javolution.lang.Reusable;

/**
 * Iterates over the fittest chromosome of each generation; reusable through reset.
 */
public interface IFittestChromosomeIterator extends Reusable {

	/**
	 * Return true while there are elements
	 */
	boolean hasNext();
	
	/**
	 * Get next fittest chromosome, call hasNext(); before this call
	 * @return fittest chromosome
	 */
	ByteBuffer getNext();
	
}
