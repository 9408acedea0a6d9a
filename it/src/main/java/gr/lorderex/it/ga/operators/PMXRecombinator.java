/*
 * Performs partially mapped crossover on parents taken two at a time. For each pair, two distinct
 * cut points are drawn and ordered, and the copies swap every gene between them inclusive. Any
 * gene this duplicates outside the segment is then swapped between the copies too. Two PosFinder
 * cursors, one per copy, list those duplicate positions in segment order, and their results are
 * paired and swapped until either runs out. The finders and length are instance state reused by
 * every mating, so configure or set must run before recombine.
 */
package gr.lorderex.it.ga.operators;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.ga.representation.genes.IGene;
import gr.lorderex.it.util.random.IRandom;

import javolution.util.FastList;

/**
 * Partially mapped crossover. It works by matching a random subset of the
 * chromosome between individuals.
 * 
 */
public class PMXRecombinator implements IRecombinator
{
    private IRandom rand = null;
    /**
     * Gene count, used as the bound for drawing cut points and as the scan limit inside PosFinder.
     */
    private int length = 0;
    private final PosFinder finder1 = new PosFinder();
    private final PosFinder finder2 = new PosFinder();

    /**
     * {@inheritDoc}
     */
    public FastList<IChromosome> recombine(FastList<IChromosome> selectedParents)
    {
        if ((selectedParents.size() % 2) != 0) {
            throw new RuntimeException(
                    "On recombination the amount of selected parents must be multiplication of 2");
        }

        FastList<IChromosome> childs = FastList.newInstance();
        FastList.Node<IChromosome> n = selectedParents.head();
        FastList.Node<IChromosome> end = selectedParents.tail();
        IChromosome parent1, parent2;
        int p1, p2;

        while ((n = n.getNext()) != end) {
            parent1 = n.getValue();
            parent2 = n.getNext().getValue();
            p1 = rand.nextInt(length);

            p2 = rand.nextInt(length);

            // Redraws so the segment always spans at least two positions.
            while (p1 == p2) {
                p2 = rand.nextInt(length);
            }

            if (p1 < p2) {
                recombine(parent1, parent2, p1, p2, childs);
            } else {
                recombine(parent1, parent2, p2, p1, childs);
            }

            n = n.getNext();
        }

        return childs;
    }

    private final void recombine(IChromosome parent1, IChromosome parent2, int pos1,
            int pos2, FastList<IChromosome> children)
    {
        IChromosome offspring1 = parent1.copy();
        IChromosome offspring2 = parent2.copy();
        IGene[] genes1 = offspring1.getGenes();
        IGene[] genes2 = offspring2.getGenes();

        IGene tmp = null;
        for (int i = pos1; i <= pos2; i++) {
            tmp = genes2[i];
            genes2[i] = genes1[i];
            genes1[i] = tmp;
        }

        // swap the duplicates left outside the exchanged segment
        finder1.set(pos1, pos2, genes1);
        finder2.set(pos1, pos2, genes2);
        int db1, db2;

        // Example: 1,2,5,3,5 and 2,1,3,4,4 result from 1,2,3,4,5 and 2,1,5,3,4 with segment 2..3.
        // Both finders return index 4: the first holds the duplicate 5, the second the duplicate
        // 4, found after position 2 had no duplicate. One swap yields 1,2,5,3,4 and 2,1,3,4,5.
        while (true) {
            db1 = finder1.next();
            db2 = finder2.next();
            // Duplicates are paired in the order they are found, not by segment position, and the
            // loop ends as soon as either copy has none left.
            if (db1 == -1 || db2 == -1) {
                break;
            }

            tmp = genes2[db2];
            genes2[db2] = genes1[db1];
            genes1[db1] = tmp;
        }

        children.addLast(offspring1);
        children.addLast(offspring2);
    }

    /**
     * {@inheritDoc}
     */
    public int offspringsProducedPerMating()
    {
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    public void configure(IConfiguration configuration)
            throws IllegalConfigurationException
    {
        this.rand = configuration.getRandom();
        this.length = configuration.getRepresentation().length();
    }

    /**
     * Sets the random number generator and the length of the genes (or the
     * chromosome correspondingly)
     * 
     * @param rand -
     * @param length -
     */
    public void set(IRandom rand, int length)
    {
        this.rand = rand;
        this.length = length;
    }

    /**
     * Finds, one at a time, the positions outside the exchanged segment whose
     * genes duplicate a gene inside the segment.
     * 
     */
    private final class PosFinder
    {
        private IGene[] genes;
        private int pos1, pos2, pos;

        final void set(int pos1, int pos2, IGene[] genes)
        {
            this.pos1 = pos1;
            this.pos2 = pos2;
            this.genes = genes;
            // Resets the cursor to the segment start for a new mating.
            this.pos = pos1;
        }

        /**
         * Walks the segment from the cursor. For each position it scans every index outside the
         * segment and returns the first whose gene equals it, advancing the cursor so the next
         * call resumes at the following position. Positions with no duplicate are passed over, and
         * -1 is returned once the cursor leaves the segment.
         */
        final int next()
        {
            while (pos <= pos2 && pos >= pos1) {
                for (int index = 0; index < length; index++) {
                    if ((index < pos1 || index > pos2) && genes[index].compareTo(genes[pos]) == 0) {
                        pos++;
                        return index;
                    }
                }
                pos++;
            }

            return -1;
        }
    }
}
