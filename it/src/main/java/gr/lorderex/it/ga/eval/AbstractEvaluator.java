package gr.lorderex.it.ga.eval;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.IPopulation;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.util.annotations.Hide;
import gr.lorderex.it.util.event.EventManager;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javolution.util.FastCollection;
import javolution.util.FastList;

/**
 * An Abstract IEvaluator implementation can be use to physical evaluators. That
 * is the evaluators the true the knowledge to solve a particular problem and
 * not simply specify a maximization or minimization algorithm, such as the
 * {@link AbstractMaximizationEvaluator} or {@link AbstractMinimizationEvaluator}.
 *
 */
@Hide
public abstract class AbstractEvaluator implements IEvaluator
{
    protected volatile IChromosome elite = null;
    protected volatile IChromosome currentPopulationBest = null;
    protected EventManager eventManager = null;
    protected volatile double meanFitnessValue = Double.NaN;
    protected volatile double bestFitnessValue = Double.NaN;
    protected int populationSize = 0;
    protected Lock evaluationLock = new ReentrantLock();

    /**
     * {@inheritDoc}
     */
    public void evaluate(FastCollection<IChromosome> collection)
    {
        // The head and tail records are sentinels, so the loop visits only the stored values and
        // does nothing on an empty collection.
        FastCollection.Record r = collection.head();
        FastCollection.Record end = collection.tail();

        while ((r = r.getNext()) != end) {
            evaluate(collection.valueOf(r));
        }
    }

    /**
     * {@inheritDoc}
     */
    public void evaluate(IPopulation population)
    {
        // The lock serialises whole population passes, so elite, best and mean are always updated
        // together by one thread.
        try {
            evaluationLock.lock();
            FastList<IChromosome> list = population.getChromosomes();
            double sumOfFitnessValues = 0;
            // Starting from the first element, an empty population makes best null and the elite
            // copy below then throws.
            IChromosome best = list.getFirst();
            IChromosome current;
            FastList.Node<IChromosome> n = list.head(), end = list.tail();
            while ((n = n.getNext()) != end) {
                current = n.getValue();
                evaluate(current);
                sumOfFitnessValues += current.getFitnessValue();
                // compare returns -1 when current is better, so on ties the earliest chromosome
                // stays best.
                if (compare(best, current) == -1) {
                    best = current;
                }
            }

            if (elite == null) {
                // The elite is a locked copy, so later changes to the population's chromosome do
                // not alter it.
                elite = best.copy();
                elite.lockObj();
            } else {
                // The elite is replaced only on a strict improvement; an equal best keeps the
                // older elite.
                if (compare(best, elite) == 1) {
                    elite.unlockObj();
                    elite = null;
                    elite = best.copy();
                    elite.lockObj();
                    currentPopulationBest = best.copy();
                }
            }

            currentPopulationBest = best.copy();
            // Double.compare treats NaN as equal to NaN, so a NaN sum leaves the previous mean in
            // place instead of overwriting it.
            if (Double.compare(Double.NaN, sumOfFitnessValues) != 0) {
                // The divisor is the configured size, not the list size; for example a sum of 30
                // over a configured size of 10 gives 3.0 even if the list holds fewer.
                meanFitnessValue = sumOfFitnessValues / populationSize;
            }
            bestFitnessValue = best.getFitnessValue();
            // Listeners are notified while the lock is still held, so they see a consistent elite,
            // best and mean.
            eventManager.fireEvent(EVENT_POPULATION_EVALUATION, this);

            best = null;
        } finally {
            evaluationLock.unlock();
        }
    }

    /**
     * Clarifies the best chromosome of the given population. That is, iterates
     * through the given population's chromosomes and finds the chromosome with
     * the best fitness value using the
     * {@linkplain #compare(IChromosome, IChromosome)} function.
     * 
     * @param population -
     *            The population
     * @return The best of the population's chromosomes based on fitness value
     */
    public IChromosome getBest(IPopulation population)
    {
        FastList<IChromosome> list = population.getChromosomes();
        IChromosome best = list.getFirst();
        FastList.Node<IChromosome> n = list.head(), end = list.tail();
        IChromosome current = null;

        while ((n = n.getNext()) != end) {
            current = n.getValue();

            if (compare(best, current) == -1) {
                best = current;
            }
        }

        return best;
    }

    /**
     * Returns the best chromosome so far during the evolution process.
     * 
     * @return the fittest chromosome so far
     */
    public IChromosome getElite()
    {
        return elite;
    }

    /**
     * The mean fitness value of the current evolving population
     * 
     * @return -
     */
    public double getMeanFitnessValue()
    {
        return meanFitnessValue;
    }

    /**
     * The best fitness value of the current evolving population
     * 
     * @return -
     */
    public double getBestFitnessValue()
    {
        return bestFitnessValue;
    }

    /**
     * The fittest fitness value as clarified by the elite chromosome
     * 
     * @return -
     */
    public double getFittestFitnessValue()
    {
        // Throws NullPointerException until a population has been evaluated, because the elite
        // starts as null.
        return elite.getFitnessValue();
    }

    /**
     * Gets the best of the current population (**In case of two or more
     * populations, the best between them)
     * 
     * @return -
     */
    public IChromosome getBest()
    {
        return currentPopulationBest;
    }

    /**
     * {@inheritDoc}
     */
    public void configure(IConfiguration configuration) throws IllegalConfigurationException
    {
        // Both values must be set before evaluate(IPopulation) runs; without the event manager the
        // population pass throws after updating its statistics.
        eventManager = configuration.getEventManager();
        populationSize = configuration.getPopulationSize();
    }
}
