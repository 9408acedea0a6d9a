package gr.lorderex.it.ga.operators;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfigurable;

import javolution.util.FastList;

/**
 * Recombinator or crossover operator is responsible for mating parents selected
 * by the selector.
 * 
 */
public interface IRecombinator extends IConfigurable
{
    /**
     * Recombines the given selectedParents pairwise and returns a new list of
     * childrens, {@linkplain #offspringsProducedPerMating()} for each pair.
     * 
     * @param selectedParents -
     */
    public FastList<IChromosome> recombine(FastList<IChromosome> selectedParents);

    /**
     * Returns the number of children produced for each mating event.
     */
    public int offspringsProducedPerMating();
}
