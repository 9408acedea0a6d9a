/*
 * Mutates a list of binary chromosomes. Each chromosome is picked independently with the
 * configured probability, and then one bit of one randomly chosen gene is flipped. configure must
 * run first: it stores the probability and random source, and it rejects any representation that
 * is not binary.
 */
package gr.lorderex.it.ga.operators.binary;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.ga.operators.IMutator;
import gr.lorderex.it.ga.representation.BinaryRepresentation;
import gr.lorderex.it.ga.representation.genes.BinaryGene;
import gr.lorderex.it.util.annotations.Require;
import gr.lorderex.it.util.random.IRandom;

import javolution.util.FastList;
import javolution.util.FastList.Node;

/**
 * This mutation operator selects a bit position of a randomly selected gene and flips it.
 * 
 */
@Require(BinaryRepresentation.class)
public class BitFlipMutator implements IMutator {

    private IRandom rand = null;
    private float mutationProbability = 0.0f;
    
    /**
     * {@inheritDoc }
     */
    @Override
    public void mutate(final FastList<IChromosome> listOfChildrens) {
        Node<IChromosome> n = listOfChildrens.head();
        final Node<IChromosome> end = listOfChildrens.tail();
        
        while((n = n.getNext()) != end) {
            if (rand.nextDouble() <= mutationProbability) {
                final IChromosome<BinaryGene> chromosome = n.getValue(); 
                int pos = rand.nextInt(0, chromosome.length());
                // Nothing is written back with setGene; the change is made through the gene object
                // that getGene returns.
                final BinaryGene bg = chromosome.getGene(pos);
                // The bit index is drawn from this gene's own size, so genes of different widths
                // are handled.
                bg.flip(rand.nextInt(bg.size()));
            }
        }
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void configure(final IConfiguration configuration) throws IllegalConfigurationException {
        if (!(configuration.getRepresentation() instanceof BinaryRepresentation)) {
            throw new IllegalConfigurationException(" Operator BitFlipMutator requires BinaryRepresentation");
        }
        
        mutationProbability = configuration.getMutationProbability();
        rand = configuration.getRandom();
    }

}
