package gr.lorderex.it.ga.eval;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.IPopulation;
import gr.lorderex.it.ga.configuration.IConfigurable;

import java.util.Comparator;

import javolution.util.FastCollection;

/**
 * An evaluator evaluates a particular chromosome based on some criteria. Also
 * it compares chromosomes based on their fitness values, thus implements the
 * {@linkplain Comparator} interface.
 * 
 */
public interface IEvaluator extends Comparator<IChromosome>, IConfigurable
{
    /**
     * Fired when the current population evaluation process has been completed.
     */
    public static final String EVENT_POPULATION_EVALUATION = "EVENT_POPULATION_EVALUATION";

    /**
     * Evaluates a chromosome by calculating its fitness value. The whole
     * evaluation process is based on the evaluator's implementation. E.g. it can
     * be a simple sum of its genes or a more complex operator used to even more
     * evaluate a route-tsp chromosome for the traveling salesman problem. The
     * result is stored to the chromosome's
     * {@link IChromosome#setFitnessValue(double)} implicitly.
     * 
     * @param chromosome
     */
    public void evaluate(IChromosome chromosome);

    /**
     * Evaluates a collection of chromosomes. This just an easy way to evaluate
     * chromosomes rather than using multiple separate call through the
     * {@link #evaluate(IChromosome)} function.
     * 
     * @param collection
     */
    public void evaluate(FastCollection<IChromosome> collection);

    /**
     * Evaluates a population of chromosomes.
     * 
     * @param population
     */
    public void evaluate(IPopulation population);

    /**
     * Compares two chromosomes based on their fitness values.
     * 
     * @param o1
     * @param o2
     */
    public int compare(IChromosome o1, IChromosome o2);

    /**
     * Compares two fitness values using the wanted criteria.
     * 
     * @param fitness1
     * @param fitness2
     */
    public int compare(double fitness1, double fitness2);

    /**
     * Clarifies the best chromosome of the given population. That is, iterates
     * through the given population's chromosomes and finds the chromosome with
     * the best fitness value.
     * 
     * @param population -
     *            The population
     * @return The best of the population's chromosomes based on fitness value
     */
    public IChromosome getBest(IPopulation population);

    /**
     * Gets the best of the current population (**In case of two or more
     * populations, the best between them)
     * 
     * @return -
     */
    public IChromosome getBest();

    /**
     * Returns the best chromosome so far during the evolution process.
     * 
     * @return the fittest chromosome so far
     */
    public IChromosome getElite();

    /**
     * The mean fitness value of the current evolving population
     * 
     * @return -
     */
    public double getMeanFitnessValue();

    /**
     * The best fitness value of the current evolving population
     * 
     * @return -
     */
    public double getBestFitnessValue();

    /**
     * The fittest fitness value as clarified by the elite chromosome
     * 
     * @return -
     */
    public double getFittestFitnessValue();

    /**
     * The ascending comparator used to compare chromosomes
     * 
     * @return -
     */
    public Comparator<IChromosome> getAscedingComparator();

    /**
     * The descending comparator used to compare chromosomes
     * 
     * @return -
     */
    public Comparator<IChromosome> getDescedingComparator();
}
