package gr.lorderex.it.ga.eval;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.util.annotations.Hide;

import java.util.Comparator;

/**
 * An abstract implementation of the {@linkplain IEvaluator} class enabling the
 * evolution a population's chromosomes who minimize their fitness value fields.
 * That is the population contains chromossomes whose fitness value fields tend
 * to become smaller.
 * 
 */
@Hide
public abstract class AbstractMinimizationEvaluator extends AbstractEvaluator
{
    private final static AscedingComparator ascComparator = new AscedingComparator();
    private final static DescendinComparator descComparator = new DescendinComparator();

    /**
     * {@inheritDoc}
     */
    public int compare(IChromosome o1, IChromosome o2)
    {
        final double fit1 = o1.getFitnessValue();
        final double fit2 = o2.getFitnessValue();

        // With NaN neither test holds, so a NaN fitness always falls to the final branch and
        // compares as better.
        if (fit1 == fit2) {
            return 0;
        } else if (fit1 > fit2) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * {@inheritDoc}
     */
    public int compare(double fitness1, double fitness2)
    {
        if (fitness1 == fitness2) {
            return 0;
        } else if (fitness1 > fitness2) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * {@inheritDoc}
     */
    public Comparator<IChromosome> getAscedingComparator()
    {
        return ascComparator;
    }

    /**
     * {@inheritDoc}
     */
    public Comparator<IChromosome> getDescedingComparator()
    {
        return descComparator;
    }

    /**
     * A comparator that sort in ascending order of the two compared {@link IChromosome}s
     */
    static final class AscedingComparator implements Comparator<IChromosome>
    {
        /**
         * Compares its two {@link IChromosome} arguments by fitness; a lower
         * fitness value ranks higher.
         * 
         * @param o1
         *            the first chromosome to be compared.
         * @param o2
         *            the second chromosome to be compared.
         * @return a negative integer, zero, or a positive integer as the first
         *         argument's fitness is greater than, equal to, or less than the
         *         second's.
         */
        public int compare(gr.lorderex.it.ga.IChromosome o1, gr.lorderex.it.ga.IChromosome o2)
        {
            final double fit1 = o1.getFitnessValue();
            final double fit2 = o2.getFitnessValue();

            if (fit1 == fit2) {
                return 0;
            } else if (fit1 > fit2) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    /**
     * A comparator that sort in descending order of the two compared {@link IChromosome}s
     */
    static final class DescendinComparator implements Comparator<IChromosome>
    {
        /**
         * Compares its two {@link IChromosome} arguments by fitness. Returns a
         * negative integer, zero, or a positive integer as the first argument's
         * fitness is less than, equal to, or greater than the second's.
         * 
         * @param o1
         *            the first chromosome to be compared.
         * @param o2
         *            the second chromosome to be compared.
         * @return a negative integer, zero, or a positive integer as the first
         *         argument's fitness is less than, equal to, or greater than the
         *         second's.
         */
        public int compare(gr.lorderex.it.ga.IChromosome o1, gr.lorderex.it.ga.IChromosome o2)
        {
            final double fit1 = o1.getFitnessValue();
            final double fit2 = o2.getFitnessValue();

            if (fit1 == fit2) {
                return 0;
            } else if (fit1 > fit2) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
