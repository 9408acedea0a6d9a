package gr.lorderex.it.ga.audit.eh;

import javolution.lang.Reusable;

/**
 * Iterates over the fitness of each chromosome; as a Reusable it can be reset and used again
 * instead of allocating a new one.
 */
public interface IChromosomeFitnessIterator extends Reusable {

	/**
	 * Selects the generation whose chromosome fitness values are iterated next.
	 */
	void setGeneration(int currentGeneration);

	/**
	 * Return true while there are elements
	 */
	boolean hasNext();
	
	/**
	 * Get next chromosome fitness, call hasNext(); before this call
	 * @return fitness value
	 */
	double getNext();
	
}
