package gr.lorderex.it.ga.selectors.scalers;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.selectors.CumulativeValue;

import java.util.Comparator;

import javolution.util.FastList;
import javolution.util.FastMap;

/**
 * Scales the fitness of the chromosomes for a roulette wheel selector.
 */
public interface IScaler {

	/**
	 * The comparator that orders chromosomes from the fittest down.
	 */
	void setDescendingComparator(Comparator<IChromosome> comparator);

	/**
	 * Maps the scaled fitness of each chromosome to the chromosome, in wheel order.
	 */
	FastMap<CumulativeValue, IChromosome> createScaledMapFrom(FastList<IChromosome> list);

	/**
	 * The sum of the scaled fitness values of the last map created.
	 */
	double getTotalScaledFitness();
}
