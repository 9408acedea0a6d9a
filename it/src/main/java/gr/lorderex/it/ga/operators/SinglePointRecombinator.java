/*
 * Produces two children per parent pair by single-point crossover. One cut point is drawn for the
 * pair, and each child is a fresh chromosome from the representation. It holds copies of one
 * parent's genes before the cut and the other parent's genes from the cut on. Parents are read two
 * at a time, so an odd count is rejected.
 */
package gr.lorderex.it.ga.operators;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.representation.IRepresentation;
import gr.lorderex.it.ga.representation.genes.IGene;
import gr.lorderex.it.util.random.IRandom;

import javolution.util.FastList;

/**
 * CROSSOVER Single point crossover happens when two parents exchange a segment
 * of their genetic material at a randomly selected crossover point
 * 
 */
public class SinglePointRecombinator implements IRecombinator
{
    private IRandom rand = null;
    private IRepresentation representation = null;

    /**
     * {@inheritDoc}
     */
    public void configure(IConfiguration configuration)
    {
        rand = configuration.getRandom();
        representation = configuration.getRepresentation();
    }

    /**
     * {@inheritDoc}
     */
    public FastList<IChromosome> recombine(FastList<IChromosome> selectedParents)
    {
        if (selectedParents.size() % 2 != 0) {
            throw new RuntimeException(
                    "On recombination the amount of selected parents must be a multiplication of 2");
        }

        FastList<IChromosome> childs = FastList.newInstance();
        FastList.Node<IChromosome> n = selectedParents.head();
        FastList.Node<IChromosome> end = selectedParents.tail();

        IChromosome curr;
        IGene[] p1, p2;
        int point;

        while ((n = n.getNext()) != end) {
            curr = n.getValue();
            // The bound comes from the first parent's length. The second parent and each new child
            // must have at least that many genes, since the fill loop runs to parent1Genes.length.
            point = rand.nextInt(curr.length());

            p1 = curr.getGenes();
            p2 = n.getNext().getValue().getGenes();
            childs.addLast(recombine(point, p1, p2));
            // Swapping the argument order gives the mirror child: with a cut of 2, a,b,c,d and
            // w,x,y,z yield a,b,y,z and w,x,c,d.
            childs.addLast(recombine(point, p2, p1));

            n = n.getNext();
        }

        return childs;
    }

    private final IChromosome recombine(int point, IGene[] parent1Genes, IGene[] parent2Genes)
    {
        IChromosome child = representation.createChromosome();
        IGene[] childGenes = child.getGenes();

        // With a cut of 0 this loop copies nothing, and the child takes every gene from
        // parent2Genes.
        for (int i = 0; i < point; i++) {
            childGenes[i] = parent1Genes[i].copy();
        }

        for (int i = point; i < parent1Genes.length; i++) {
            childGenes[i] = parent2Genes[i].copy();
        }

        child.setGenes(childGenes);
        return child;
    }

    /**
     * {@inheritDoc}
     */
    public int offspringsProducedPerMating()
    {
        return 2;
    }
}
