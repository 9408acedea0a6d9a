package gr.lorderex.it.ga.operators.binary;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.ga.operators.IRecombinator;
import gr.lorderex.it.ga.representation.BinaryRepresentation;
import gr.lorderex.it.ga.representation.genes.BinaryGene;
import gr.lorderex.it.ga.representation.genes.IGene;
import gr.lorderex.it.util.annotations.Require;
import gr.lorderex.it.util.random.IRandom;

import javolution.util.FastList;
import javolution.util.FastList.Node;

/**
 * A uniform crossover operator works by “flipping a coin” for each bit of the parents to be crossed.
 * If the “coin flip” is successful, then the bit from the first parent is selected for the offspring.
 * If the “coin flip” is unsuccessful, the bit from the second parent is selected.
 * <p>
 * This operator requires that each {@link IChromosome} will be represented by {@link BinaryGene}s.
 * </p>
 * This operator requires two parents, and produces two offsprings per mating.
 */
@Require(BinaryRepresentation.class)
public class BitUniformRecombinator implements IRecombinator {

    private BinaryRepresentation representation =  null;
    private IRandom rand = null;

    /**
     * Each bit of the mask indicates which parent will supply the offspring with the bit in that position 
     *  (true for parent 1 and false for parent 2). 
     */
    private boolean[] mask;

    @Override
    public FastList<IChromosome> recombine(final FastList<IChromosome> selectedParents) {
        if ((selectedParents.size() % 2) != 0) {
            throw new RuntimeException("On recombination the amount of selected parents must be a multiplication of 2");
        }

        final FastList<IChromosome> childs = FastList.newInstance();
        Node<IChromosome> n = selectedParents.head();
        final Node<IChromosome> end = selectedParents.tail();

        while((n = n.getNext()) != end) {
            final IChromosome curr = n.getValue();
            final IGene[] p1 = curr.getGenes();
            final IGene[] p2 = n.getNext().getValue().getGenes();

            // The mask is refilled for each pair. Both children use it with the parents swapped,
            // so each bit goes to the two children from opposite parents.
            nextMask();

            childs.addLast(recombine(p1, p2));
            childs.addLast(recombine(p2, p1));

            // skip the second parent of the pair
            n = n.getNext();
        }

        return childs;
    }

    /**
     * Each bit of the mask indicates which parent will supply the offspring with the bit in that position 
     *  (true for parent 1 and false for parent 2). 
     */
    final public IChromosome recombine(final IGene[] parent1Genes, final IGene[] parent2Genes) {
        final IChromosome<BinaryGene> child = representation.createChromosome();

        // Track where we are in the mask. We increment this in the inner loop after each time we use
        // a bit from the mask.
        int maskIndex = 0;

        // maskIndex continues across gene boundaries, so each bit of the whole chromosome has its
        // own mask entry.
        for (int i = 0; i < parent1Genes.length; i++) {
            final BinaryGene p1Bits = (BinaryGene) parent1Genes[i];
            final BinaryGene p2Bits = (BinaryGene) parent2Genes[i];

            final BinaryGene childBits = child.getGene(i);

            for (int pos = 0; pos < childBits.size(); pos++) {
                // Select bits from parents based on mask
                if (mask[maskIndex]) {
                    childBits.setBit(pos, p1Bits.getBit(pos));
                } else {
                    childBits.setBit(pos, p2Bits.getBit(pos));
                }
                // Increment the position in the mask
                maskIndex++;
            }
        }

        return child;
    }

    @Override
    public int offspringsProducedPerMating() {
        return 2;
    }

    @Override
    public void configure(final IConfiguration configuration) throws IllegalConfigurationException {
        if (!(configuration.getRepresentation() instanceof BinaryRepresentation)) {
            throw new IllegalConfigurationException(" Operator BitUniformRecombinator requires BinaryRepresentation");
        }
        
        this.representation = (BinaryRepresentation) configuration.getRepresentation();
        this.rand = configuration.getRandom();
        // The mask is sized to the total number of bits, one entry for each bit visited in
        // recombine.
        this.mask = new boolean[representation.totalNumberOfBits()];
    }

    /**
     * Creates a new random mask.
     */
    final private void nextMask() {
        // Each entry is an independent coin flip, so on average half the bits come from each
        // parent.
        for (int i = 0; i < mask.length; i++) {
            if (rand.nextBoolean()) {
                mask[i] = true;
            } else {
                mask[i] = false;
            }
        }
    }

}
