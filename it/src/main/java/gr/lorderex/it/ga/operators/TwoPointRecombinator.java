/*
 * Builds two children from each consecutive pair of parents by two-point crossover over gene
 * arrays. The public recombine walks the list in pairs, stores two random cut points in fields,
 * then calls the private recombine twice with the parents swapped. The swap makes the second child
 * the complement of the first. configure must run first, since it supplies the random source, the
 * representation that creates children and the chromosome length.
 */
package gr.lorderex.it.ga.operators;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.representation.IRepresentation;
import gr.lorderex.it.ga.representation.genes.IGene;
import gr.lorderex.it.util.random.IRandom;

import javolution.util.FastList;
import javolution.util.FastList.Node;

/**
 * A two point crossover operator works by selecting two crossover points randomly
 * and interchanging the chromosome sections bounded by the aforementioned crossover points.
 * <p>
 * This operator does not require the genes to implement any specific interface. 
 * </p>
 * This operator requires two parents, and produces two offsprings per mating.
 */
public class TwoPointRecombinator implements IRecombinator {

    private IRandom rand = null;
    private IRepresentation representation =  null;
    /**
     * These hold the cut points of the pair being mated. The public recombine sets them and both
     * private calls read them, so they must be drawn before those calls.
     */
    private int cutPoint1 = -1;
    private int cutPoint2 = -1;
    private int chromosomeLength = -1;

    @Override
    public FastList<IChromosome> recombine(final FastList<IChromosome> selectedParents) {
        // Pairs are consecutive list entries, so an odd count would leave the last parent without
        // a mate. An empty list passes the check and yields no children.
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

            // The two points are drawn independently, so they may be equal or in either order; the
            // private recombine handles both cases.
            cutPoint1 = rand.nextInt(chromosomeLength);
            cutPoint2 = rand.nextInt(chromosomeLength);

            childs.addLast(recombine(p1, p2));
            childs.addLast(recombine(p2, p1));

            // skip the second parent of the pair
            n = n.getNext();
        }

        return childs;
    }

    final private IChromosome recombine(final IGene[] parent1Genes, final IGene[] parent2Genes) {
        final IChromosome child = representation.createChromosome();
        final IGene[] childGenes = child.getGenes();

        int i = 0;

        // Example with length 6, cutPoint1 4 and cutPoint2 1: the else branch takes gene 0 from
        // parent1 and genes 1 to 3 from parent2. The final loop then takes genes 4 and 5 from
        // parent1. Equal points give a copy of parent1.
        if (cutPoint1 < cutPoint2) {
            for (; i < cutPoint1; i++) {
                childGenes[i] = parent1Genes[i];
            }

            for (; i< cutPoint2; i++) {
                childGenes[i] = parent2Genes[i];
            }

        } else {
            for (; i < cutPoint2; i++) {
                childGenes[i] = parent1Genes[i];
            }

            for (; i< cutPoint1; i++) {
                childGenes[i] = parent2Genes[i];
            }
        }

        // This loop is bounded by the configured length, not by the arrays' lengths.
        for (; i < chromosomeLength; i++) {
            childGenes[i] = parent1Genes[i];
        }
        //recombination ends

        child.setGenes(childGenes);

        return child;
    }

    @Override
    public void configure(final IConfiguration configuration) {
        this.rand = configuration.getRandom();
        this.representation = configuration.getRepresentation();
        this.chromosomeLength = this.representation.length();
    }

    @Override
    public int offspringsProducedPerMating() {
        return 2;
    }

}
