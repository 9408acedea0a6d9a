/*
 * Performs single-point crossover for binary chromosomes, with a cut that can fall inside a gene.
 * For each consecutive pair, the public recombine draws a gene index and a bit offset within that
 * gene. It then builds two children by calling the four-argument recombine with the parents
 * swapped. Genes before the cut come from the first parent, genes after it come from the second,
 * and the cut gene is spliced from both. configure must run first.
 */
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

@Require(BinaryRepresentation.class)
public class BitSinglePointRecombinator implements IRecombinator {

    private BinaryRepresentation representation =  null;
    private IRandom rand = null;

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

            // point picks the gene to split. offset is bounded by that gene's size in parent 1, so
            // both parents are expected to have equal sizes there.
            final int point = rand.nextInt(curr.length());
            final int offset = rand.nextInt(p1[point].size());

            childs.addLast(recombine(point, offset, p1, p2));
            childs.addLast(recombine(point, offset, p2, p1));

            // skip the second parent of the pair
            n = n.getNext();
        }

        return childs;
    }

    /**
     * Example with 4 genes and point 2: genes 0 and 1 are copies of parent1, gene 2 is the spliced
     * gene, and gene 3 is a copy of parent2.
     */
    final public IChromosome recombine(final int point, final int offset, final IGene[] parent1Genes, final IGene[] parent2Genes) {
        final IChromosome child = representation.createChromosome();
        final IGene[] childGenes = child.getGenes();

        for (int i = 0; i < point; i++) {
            childGenes[i] = parent1Genes[i].copy();
        }

        final BinaryGene parent1 = (BinaryGene) parent1Genes[point];
        final BinaryGene parent2 = (BinaryGene) parent2Genes[point];

        //Create child at the crossover locus.
        final BinaryGene offspring = representation.createGene(point);
        // The parent2 range is written second, so any bit that both ranges cover holds parent2's
        // value.
        offspring.setBit(0, offset, parent1);
        offspring.setBit(offset, offspring.size() - 1, parent2);
        childGenes[point] = offspring;

        for (int i = point + 1; i < parent1Genes.length; i++) {
            childGenes[i] = parent2Genes[i].copy();
        }

        child.setGenes(childGenes);

        return child;
    }

    @Override
    public int offspringsProducedPerMating() {
        return 2;
    }

    @Override
    public void configure(final IConfiguration configuration) throws IllegalConfigurationException {
        // The check runs before the cast below, so a wrong representation fails with a
        // configuration error rather than a ClassCastException.
        if (!(configuration.getRepresentation() instanceof BinaryRepresentation)) {
            throw new IllegalConfigurationException(" Operator BitSinglePointRecombinator requires BinaryRepresentation");
        }

        this.representation = (BinaryRepresentation) configuration.getRepresentation();
        this.rand = configuration.getRandom();
    }
}
