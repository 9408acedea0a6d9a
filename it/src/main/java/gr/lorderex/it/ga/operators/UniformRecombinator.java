package gr.lorderex.it.ga.operators;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.representation.IRepresentation;
import gr.lorderex.it.ga.representation.genes.IGene;
import gr.lorderex.it.util.random.IRandom;

import javolution.util.FastList;
import javolution.util.FastList.Node;

/**
 * A uniform crossover operator works by “flipping a coin” for each gene of the parents to be crossed.
 * If the “coin flip” is successful, then the gene from the first parent is selected for the offspring.
 * If the “coin flip” is unsuccessful, the gene from the second parent is selected.
 * <p>
 * This operator does not require the genes to implement any specific interface. 
 * </p>
 * This operator requires two parents, and produces two offsprings per mating.
 */
public class UniformRecombinator implements IRecombinator {

    private IRandom rand = null;
    private IRepresentation representation =  null;
    private byte[] mask = null;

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

            // One mask is made per pair and used for both children with the parents swapped, so
            // each child takes the opposite gene at every position.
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
     *  (0 for parent 1 and 1 for parent 2). 
     */
    final public IChromosome recombine(final IGene[] parent1Genes, final IGene[] parent2Genes) {
        final IChromosome child = representation.createChromosome();
        final IGene[] childGenes = child.getGenes();


        // The mask length is set from the representation in configure. The parent gene arrays must
        // therefore be at least that long, or indexing will fail.
        for (int i = 0; i < mask.length; i++) {
            // A mask value of 0 selects parent1 and any other value selects parent2. nextMask only
            // writes 0 or 1.
            if (mask[i] == 0) {
                childGenes[i] = parent1Genes[i];
            } else {
                childGenes[i] = parent2Genes[i];
            }
        }

        child.setGenes(childGenes);

        return child;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void configure(final IConfiguration configuration) {
        this.rand = configuration.getRandom();
        this.representation = configuration.getRepresentation();
        // The mask is sized once from the representation length, so configure must run before
        // recombine.
        this.mask = new byte[representation.length()];
    }

    @Override
    public int offspringsProducedPerMating() {
        return 2;
    }

    /**
     * Creates a new random mask.
     */
    final private void nextMask() {
        // Every entry is overwritten on each call, so no value from the previous pair carries
        // over.
        for (int i = 0; i < mask.length; i++) {
            if (rand.nextBoolean()) {
                mask[i] = 1;
            } else {
                mask[i] = 0;
            }
        }
    }

}
