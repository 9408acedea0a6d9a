package gr.lorderex.it.ga.selectors;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfigurable;

import javolution.util.FastList;

/**
 * {@code ISelector} is the interface used by the selection operator.
 * 
 * @see IConfigurable
 */
public interface ISelector extends IConfigurable {

    /**
     * This method is called during the selection stage. It performs the
     * appropriate selection from a list of chromosomes
     * 
     * @param listOfParents
     *            a list of chromosomes
     * @return a {@code FastList<IChromosome>} containing selected chromosomes
     *         based on the selection algorithm.
     */
    FastList<IChromosome> select(FastList<IChromosome> listOfParents);
}
