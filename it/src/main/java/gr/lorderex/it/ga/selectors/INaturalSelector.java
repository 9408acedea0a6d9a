package gr.lorderex.it.ga.selectors;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.IPopulation;
import gr.lorderex.it.ga.configuration.IConfigurable;

import javolution.util.FastList;

/**
 * {@code INaturalSelector} is the interface used by the natural selection
 * operator.
 * 
 * @see IConfigurable
 */
public interface INaturalSelector extends IConfigurable {

    /**
     * Selects the appropriate parents, in order to breed offspring.
     * 
     * @param pop
     *            the {@link IPopulation} to select parents from.
     * @return a {@code FastList<IChromosome>} containing the chromosomes to
     *         breed.
     */
    FastList<IChromosome> selectParents(final IPopulation pop);

    /**
     * This method is called after reproduction and mutation have took place.In
     * order to maintain population size we must remove all the extra chromosomes. The way
     * this is done is using the fitness values, as its chromosomes which make the population overcrowded.
     *<p> The {@code mainList} contains all the offsprings. The {@code selectionList} contains the chromosomes that breeded. For most implementations 
     * the {@code selectionList} is not used.
     * <p>
     * If the {@code mainList}'s size is bigger than the population size parameter, then a subset of these chromosomes is used to form the new population.
     * <p>
     * If the {@code mainList}'s size is lower than the population size parameter, then a subset of {@code selectionList} adds to {@code mainList} until population size is reached.
     * @param selectionList
     *            the chromosomes that breeded. A {@code FastList<IChromosome>}.
     * @param mainList
     *            the offsprings of the parents. A {@code FastList<IChromosome>}
     *            .
     * @return a list containing the new populations chromosomes. A {@code FastList<IChromosome>}
     */
    FastList<IChromosome> survive(final FastList<IChromosome> selectionList, final FastList<IChromosome> mainList);
}
