package gr.lorderex.it.ga.operators;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.ga.representation.IRepresentation;
import gr.lorderex.it.util.annotations.Hide;
import gr.lorderex.it.util.random.IRandom;

import javolution.util.FastList;

/**
 * Base abstract mutator providing basic functionality for the
 * mutation-operator. Also it implements the basic configuration mechanism of the
 * base interface.
 * 
 */
@Hide
public abstract class AbstractMutator implements IMutator
{
    protected IRandom rand = null;
    protected float mutationProbability = 0.0f;
    protected IRepresentation representation = null;

    /**
     * {@inheritDoc}
     */
    public void mutate(FastList<IChromosome> listOfChildrens)
    {
        FastList.Node<IChromosome> n = listOfChildrens.head(), end = listOfChildrens.tail();
        while ((n = n.getNext()) != end) {
            // The comparison is <=, so a probability of 1 mutates every child.
            if (rand.nextFloat() <= mutationProbability) {
                mutate(n.getValue());
            }
        }
    }

    /**
     * Mutates the specified chromosome based on the mutation type
     * 
     * @param chromosome -
     */
    protected abstract void mutate(IChromosome chromosome);

    /**
     * Configure the abstract mutator.
     * 
     * @param configuration -
     */
    public void configure(IConfiguration configuration)
            throws IllegalConfigurationException
    {
        System.out.println("AbstractMutator.configure()");
        // Subclasses rely on these fields being set, so overriders must call this method before
        // using rand or representation.
        rand = configuration.getRandom();
        mutationProbability = configuration.getMutationProbability();
        representation = configuration.getRepresentation();
    }
}
