/*
 * Builds two children per parent pair by cycle crossover. Each pair is copied, and starting at
 * gene 0 the copies trade the gene at one position. They then move to the other position in the
 * first copy that holds the gene it just received, and stop when there is none. Parents are taken
 * two at a time, so an odd count is rejected.
 */
package gr.lorderex.it.ga.operators;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.representation.genes.IGene;

import javolution.util.FastList;

/**
 * Cycle crossover: swaps genes between the two offsprings following the cycle
 * that starts at the first position.
 * 
 */
public class CycleRecombinator implements IRecombinator
{
    public void configure(IConfiguration configuration)
    {

    }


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

        // Each pass takes two nodes; the getNext at the bottom of the loop skips the second parent
        // so the next pass starts at a new pair.
        while ((n = n.getNext()) != end) {
            parent1 = n.getValue();
            parent2 = n.getNext().getValue();
            recombine(parent1, parent2, childs);

            n = n.getNext();
        }

        return childs;
    }

    private final void recombine(IChromosome parent1, IChromosome parent2,
            FastList<IChromosome> childs)
    {
        IChromosome child1 = parent1.copy();
        IChromosome child2 = parent2.copy();
        IGene[] ch1Genes = child1.getGenes();
        IGene[] ch2Genes = child2.getGenes();
        IGene tmp;

        int position = 0;

        // Example: 1,2,3,4 and 2,1,4,3 swap at 0, giving 2,2,3,4. The other 2 sits at index 1, and
        // swapping there yields 2,1,3,4 and 1,2,4,3. No other 1 remains, so the loop stops.
        while (position != -1) {
            tmp = ch2Genes[position];
            ch2Genes[position] = ch1Genes[position];
            ch1Genes[position] = tmp;

            position = nextSwap(ch1Genes, position);
        }

        childs.addLast(child1);
        childs.addLast(child2);
    }

    /**
     * Scans from index 0 and returns the first index other than pos whose gene compares equal to
     * genes[pos], or -1 when there is none.
     */
    private final int nextSwap(IGene[] genes, int pos)
    {
        IGene selection = genes[pos];
        for (int i = 0; i < genes.length; i++) {
            if (i != pos && selection.compareTo(genes[i]) == 0) {
                return i;
            }
        }

        return -1;
    }

    public int offspringsProducedPerMating()
    {
        return 2;
    }
}
