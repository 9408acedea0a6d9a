package gr.lorderex.it.ga.operators;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.representation.genes.IGene;

public class SwapMutator extends AbstractMutator {

    /**
     * Mutates <tt>chromosome</tt> by swapping the positions of two genes 
     * of the chromosomes.
     * 
     * @param chromosome to mutate.
     */
    @Override
    protected void mutate(final IChromosome chromosome) {
        // Positions are drawn from the whole chromosome, 0..length-1. The draw loop below only ends
        // once two distinct positions come up, so a chromosome needs at least two genes.
        final int length = chromosome.length();
        final int pos1 = rand.nextInt(0, length);
        int pos2 = rand.nextInt(0, length);

        while (pos1 == pos2) {
            pos2 = rand.nextInt(0, length);
        }

        // The gene at pos2 is held in a temporary, so the swap keeps both genes and loses neither.
        final IGene tmpGene = chromosome.getGene(pos2);
        chromosome.setGene(pos2, chromosome.getGene(pos1));
        chromosome.setGene(pos1, tmpGene);
    }

}
