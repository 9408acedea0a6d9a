package gr.lorderex.it.ga.selectors;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.util.random.IRandom;

import java.util.Collections;
import java.util.Comparator;

import javolution.util.FastList;
import javolution.util.FastMap;

/**
 * {@code StochasticUniversalSamplingSelector} is a {@link ISelector} that implements a
 * fitness proportional Selection strategy (Stochastic Universal Sampling).
 * 
 * @see AbstractFitnessProportionalSelector
 */
public class StochasticUniversalSamplingSelector implements ISelector {

    /**
     * The random utility.
     */
    private IRandom rand = null;

    /**
     * The number of parents (to select)
     */
    private int numOfParents = 0;

    /**
     * The Comparator.
     */
    private Comparator<IChromosome> comparator = null;

    /**
     * The step.
     */
    private double step = 0;

    @Override
    public FastList<IChromosome> select(final FastList<IChromosome> listOfParents) {
        final FastMap<CumulativeValue, IChromosome> map = createMap(listOfParents);
        final FastList<IChromosome> selection = FastList.newInstance();
        double r;
        int count = 0;

        // There is a single random offset in [0, step); each further pointer is step apart,
        // spreading the picks evenly across the wheel.
        r = rand.nextDouble(0, step);
        FastMap.Entry<CumulativeValue, IChromosome> e = map.head().getNext();
        while (count != numOfParents) {
            // One wide entry can catch several consecutive pointers, and so be selected several
            // times.
            while (r <= e.getKey().getValue()) {
                selection.addLast(e.getValue());
                r += step;
                count++;

            }
            // After the wheel is used up, the pass restarts with a new offset until numOfParents
            // have been picked; the tail is a sentinel with no key, so the last entry restarts it.
            if (e.getNext() != map.tail()) {
                e = e.getNext();
            } else {
                r = rand.nextDouble(0, step);
                e = map.head().getNext();
            }
        }

        // The picks are shuffled, because sampling yields them grouped in wheel order, best first.
        final FastList<IChromosome> retSelection = FastList.newInstance();
        while (selection.size() != 0) {
            retSelection.addLast(selection.remove(rand.nextInt(0, selection.size())));
        }

        return retSelection;
    }

    @Override
    public void configure(final IConfiguration configuration) throws IllegalConfigurationException {
        rand = configuration.getRandom();
        numOfParents = configuration.getNumberOfParents();
        comparator = configuration.getEvaluator().getDescedingComparator();
        // The pointer spacing is 1 over the parent count. For example, 4 parents give a step of
        // 0.25.
        step = 1.0 / numOfParents;
    }

    public FastMap<CumulativeValue, IChromosome> createMap(final FastList<IChromosome> list) {
        Collections.sort(list, comparator);
        // Sum the fitness
        double fitnessSum = 0.0;
        FastList.Node<IChromosome> n = list.head(), end = list.tail();

        while ((n = n.getNext()) != end) {
            fitnessSum += n.getValue().getFitnessValue();
        }
        final FastMap<CumulativeValue, IChromosome> retmap = FastMap.newInstance();
        double currentCumulative = 0;

        n = list.head();
        end = list.tail();
        while ((n = n.getNext()) != end) {
            final IChromosome curr = n.getValue();
            // This is the same cumulative share as in the roulette selectors. For example, fitness
            // values 4, 4 and 2 give 0.4, 0.8 and 1.0; when all are zero, the shares are equal.
            currentCumulative += fitnessSum == 0 ? 1.0 / list.size() : curr.getFitnessValue() / fitnessSum;
            retmap.put(CumulativeValue.valueOf(currentCumulative), curr);
        }
        return retmap;
    }

}
