package gr.lorderex.it.ga.selectors;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.IPopulation;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;

import java.util.Collections;
import java.util.Comparator;

import javolution.util.FastList;

/**
 * {@code GenitorNaturalSelector} is an implementation of {@link INaturalSelector}.
 * <p>
 * This class selects all {@code M} chromosomes, where {@code M} is the population size, as parents.
 * For survival it selects the best {@code M} offsprings, so that the
 * population size maintains the same.
 * <p>
 * This Class is named by the similar Algorithm (Genitor). In this Algorithm mutated
 * chromosones are substituted to the others. In contrast with the {@link DefaultNaturalSelector} wher only the  
 * mutated chromosomes survive to the next generation.
 * <p>
 * To configure {@code GenitorNaturalSelector} programmatically, set the appropriate values by calling {@link #configure(IConfiguration)}.
 * 
 * @see INaturalSelector
 */
public class GenitorNaturalSelector implements INaturalSelector {

    /**
     * The Population Size.
     */
    private int populationSize = 0;

    /**
     * The Comparator.
     */
    private Comparator<IChromosome> cmp=null;

    @Override
    public FastList<IChromosome> selectParents(IPopulation pop) {
       return pop.getChromosomes();
    }

    @Override
    public FastList<IChromosome> survive(FastList<IChromosome> parents, FastList<IChromosome> offsprings) {
        // This merges parents into the offspring list in place, so the caller's offsprings list is
        // changed.
        offsprings.addAll(parents);
        // With the descending comparator, the first populationSize elements are the best of
        // parents and offspring together.
        Collections.sort(offsprings, cmp);
        FastList<IChromosome> retlist=FastList.newInstance();
        // subList needs at least populationSize elements in the combined list, and its result is
        // copied into a new list.
        retlist.addAll(offsprings.subList(0,populationSize));
        return retlist;
    }

    @Override
    public void configure(IConfiguration configuration) throws IllegalConfigurationException {
        populationSize=configuration.getPopulationSize();
        cmp=configuration.getEvaluator().getDescedingComparator();
    }

}
