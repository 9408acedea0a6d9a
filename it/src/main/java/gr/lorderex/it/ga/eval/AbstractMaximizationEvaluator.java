package gr.lorderex.it.ga.eval;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.util.annotations.Hide;

import java.util.Comparator;

/**
 * An abstract implementation of the {@linkplain IEvaluator} class enabling the
 * evolution a population's chromosomes who maximize their fitness value fields.
 * That is the population contains chromosomes whose fitness value fields tend
 * to become bigger.
 * 
 */
@Hide
public abstract class AbstractMaximizationEvaluator extends AbstractEvaluator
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

        // A NaN fitness is never equal to or greater than anything, so it always compares as
        // worse, here -1.
        if (fit1 == fit2) {
            return 0;
        } else if (fit1 > fit2) {
            return 1;
        } else {
            return -1;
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
            return 1;
        } else {
            return -1;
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
         * Compares its two {@link IChromosome} arguments for order. Returns a
         * negative integer, zero, or a positive integer as the first argument is
         * less than, equal to, or greater than the second.
         * 
         * @param o1
         *            the first chromosome to be compared.
         * @param o2
         *            the second chromosome to be compared.
         * @return a negative integer, zero, or a positive integer as the first
         *         argument is less than, equal to, or greater than the second.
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

    /**
     * A comparator that sort in descending order of the two compared {@link IChromosome}s
     */
    static final class DescendinComparator implements Comparator<IChromosome>
    {
        /**
         * Compares its two {@link IChromosome} arguments for descending order.
         * Returns a negative integer, zero, or a positive integer as the first
         * argument is greater than, equal to, or less than the second.
         * 
         * @param o1
         *            the first chromosome to be compared.
         * @param o2
         *            the second chromosome to be compared.
         * @return a negative integer, zero, or a positive integer as the first
         *         argument is greater than, equal to, or less than the second.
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
}
