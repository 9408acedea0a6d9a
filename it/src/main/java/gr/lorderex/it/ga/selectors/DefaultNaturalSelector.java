package gr.lorderex.it.ga.selectors;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.IPopulation;
import gr.lorderex.it.ga.configuration.IConfiguration;

import javolution.util.FastList;

/**
 * {@code DefaultNaturalSelector} is an implementation of
 * {@link INaturalSelector}
 * <p>
 * This class selects all {@code M} chromosomes, where {@code M} is the population size, as parents.
 * For survival the parent and offspring proportion arises naturally.It selects a
 * subset of the offsprings to proceed to the next generation, so that the
 * population size maintains the same.
 * <p>
 * To configure {@code DefaultNaturalSelector} programmatically, set the appropriate values by calling {@link #configure(IConfiguration)}.
 * 
 * @see INaturalSelector
 */
public class DefaultNaturalSelector implements INaturalSelector {

    /**
     * The Population Size.
     */
    private int populationSize = 0;
    
    @Override
    public FastList<IChromosome> selectParents(final IPopulation pop) {
        // This returns the population's own list, not a copy, so changes by later stages affect
        // the population.
        return pop.getChromosomes();
    }

    @Override
    public FastList<IChromosome> survive(final FastList<IChromosome> parents, final FastList<IChromosome> offsprings) {
        // A shortfall is filled from the parents; offspring beyond the population size are dropped
        // from the end.
        if (offsprings.size() < populationSize) {
            final int difference = populationSize - offsprings.size();
            // Missing slots are taken from the front of the parents list in its given order. This
            // assumes the parents list is at least as long as the shortfall.
            FastList.Node<IChromosome> n = parents.head().getNext();
            for (int i = difference; i != 0; i--) {
                offsprings.addLast(n.getValue());
                n = n.getNext();
            }
        } else {
            offsprings.subList(populationSize, offsprings.size()).clear();
        }
        return offsprings;
    }

    @Override
    public void configure(final IConfiguration configuration) {
        populationSize = configuration.getPopulationSize();
    }

}
