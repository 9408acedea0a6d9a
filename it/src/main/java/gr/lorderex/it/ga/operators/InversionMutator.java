/*
 * Mutates a chromosome by swapping neighbouring genes in pairs between two random points that lie
 * an even distance apart, then writes the array back with setGenes.
 */
package gr.lorderex.it.ga.operators;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.ga.representation.genes.IGene;

/**
 * Inversion-Mutation randomly selects two cut points to define a substring AND
 * then works down the substring swapping each pair of neighbouring genes.
 * 
 */
public class InversionMutator extends AbstractMutator
{
    /**
     * Index of the last gene, set by configure; it stays -1 until then.
     */
    private int length = -1;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void mutate(IChromosome chromosome)
    {
        int p1 = rand.nextInt(0, length + 1);
        int p2 = 0;

        // Redraws until p2 differs from p1 by an even amount. Stepping by two from the lower point
        // then ends exactly at the upper one, which is left unswapped; for example, points 1 and 5
        // swap genes 1-2 and 3-4.
        do {
            p2 = rand.nextInt(0, length + 1);
        } while ((p1 == p2) || (((p1 - p2) % 2) != 0));

        IGene tmp;
        IGene[] genes = chromosome.getGenes();

        if (p1 < p2) {
            for (int index = p1; index < p2; index += 2) {
                tmp = genes[index];
                genes[index] = genes[index + 1];
                genes[index + 1] = tmp;
            }
        } else {
            for (int index = p2; index < p1; index += 2) {
                tmp = genes[index];
                genes[index] = genes[index + 1];
                genes[index + 1] = tmp;
            }
        }

        chromosome.setGenes(genes);
    }


    @Override
    public void configure(IConfiguration configuration)
            throws IllegalConfigurationException
    {
        // Must run first, because it sets the representation that the next line reads.
        super.configure(configuration);
        length = representation.length() - 1;
    }
}
