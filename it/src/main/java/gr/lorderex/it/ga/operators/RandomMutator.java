package gr.lorderex.it.ga.operators;

import gr.lorderex.it.ga.IChromosome;

/**
 * The RandomMutator is a representation independent mutator using randomly
 * generated genes.
 * 
 */
public class RandomMutator extends AbstractMutator
{
    /**
     * {@inheritDoc}
     */
    @Override
    protected void mutate(IChromosome chromosome)
    {
        // Each gene has the same probability to mutated if the mutation
        // probability it is satisfied (see also the caller method)
        final int pos = rand.nextInt(0, chromosome.length());
        // Replaces one position with a fresh gene from the representation for that position; the
        // other genes stay unchanged.
        chromosome.setGene(pos, representation.nextGene(pos));
    }
}
