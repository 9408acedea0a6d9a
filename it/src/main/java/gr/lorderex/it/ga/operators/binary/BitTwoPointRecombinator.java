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

import java.util.Arrays;

import javolution.util.FastList;
import javolution.util.FastList.Node;

/**
 * 
 * <p>
 * This operator requires that each {@link IChromosome} will be represented by {@link BinaryGene}s.
 * </p>
 * This operator requires two parents, and produces two offsprings per mating.
 */
@Require(BinaryRepresentation.class)
public class BitTwoPointRecombinator implements IRecombinator {

    private IRandom rand = null;
    private BinaryRepresentation representation =  null;

    /**
     * Each bit of the mask indicates which parent will supply the first offspring with the bit in that position 
     *  (true for parent 1 and false for parent 2). 
     */
    private boolean[] mask = null;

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
            final IGene[] parent1Genes = curr.getGenes();
            final IGene[] parent2Genes = n.getNext().getValue().getGenes();

            // Both points are drawn from one shared range and must differ, so the middle segment
            // is never empty. This needs at least two reachable positions; with fewer, the points
            // stay equal and both children copy their first parent.
            final int point1 = rand.nextInt(0, mask.length - 1);
            int point2 = rand.nextInt(0, mask.length - 1);
            
            while (point2 == point1 && mask.length - 1 > 1) {
                point2 = rand.nextInt(0, mask.length - 1);
            }
            
            // Either point can be the larger one. Outside the segment between the two points,
            // child1 takes parent1's bits. Inside it, child1 takes parent2's bits.
            if (point1 < point2) {
                // With 8 bits and points 2 and 5, the mask is T T F F F T T T.
                Arrays.fill(mask, 0       , point1     , true);
                Arrays.fill(mask, point1  , point2     , false);
                Arrays.fill(mask, point2  , mask.length, true);
            } else {
                Arrays.fill(mask, 0       , point2     , true);
                Arrays.fill(mask, point2  , point1     , false);
                Arrays.fill(mask, point1  , mask.length, true);
            }
            
            // Both children are built in one pass. child2 always takes the bit child1 did not
            // take, so together the pair keeps every parent bit.
            final IChromosome<BinaryGene> child1 = representation.createChromosome();
            final IChromosome<BinaryGene> child2 = representation.createChromosome();
            
            // Track where we are in the mask. We increment this in the inner loop after each time we use
            // a bit from the mask.
            int maskIndex = 0;

            for (int i = 0; i < parent1Genes.length; i++) {
                final BinaryGene p1Bits = (BinaryGene) parent1Genes[i];
                final BinaryGene p2Bits = (BinaryGene) parent2Genes[i];

                final BinaryGene child1Bits = child1.getGene(i);
                final BinaryGene child2Bits = child2.getGene(i);

                // Select bits from parents based on mask
                for (int pos = 0; pos < child1Bits.size(); pos++) {
                    if (mask[maskIndex]) {
                        child1Bits.setBit(pos, p1Bits.getBit(pos));
                        child2Bits.setBit(pos, p2Bits.getBit(pos));
                    } else {
                        child1Bits.setBit(pos, p2Bits.getBit(pos));
                        child2Bits.setBit(pos, p1Bits.getBit(pos));
                    }
                    // Increment the position in the mask
                    maskIndex++;
                }
            }
            childs.addLast(child1);
            childs.addLast(child2);

            // skip the second parent of the pair
            n = n.getNext();
        }

        return childs;

    }

    @Override
    public int offspringsProducedPerMating() {
        return 2;
    }

    @Override
    public void configure(final IConfiguration configuration) throws IllegalConfigurationException {
        if (!(configuration.getRepresentation() instanceof BinaryRepresentation)) {
            throw new IllegalConfigurationException(" Operator BitTwoPointRecombinator requires BinaryRepresentation");
        }
        
        this.rand = configuration.getRandom();
        this.representation = (BinaryRepresentation) configuration.getRepresentation();
        // The mask covers every bit of every gene, matching the maskIndex walk below.
        this.mask = new boolean[representation.totalNumberOfBits()];
    }

}
