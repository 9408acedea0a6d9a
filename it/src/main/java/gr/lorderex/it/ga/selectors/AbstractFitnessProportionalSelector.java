package gr.lorderex.it.ga.selectors;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.util.annotations.Hide;
import gr.lorderex.it.util.random.IRandom;

import java.util.Comparator;

import javolution.util.FastList;
import javolution.util.FastMap;

/**
 * {@code AbstractFitnessProportionalSelector} is an abstract base class for
 * fitness proportional selectors.
 * 
 * @see ISelector
 */
@Hide
public abstract class AbstractFitnessProportionalSelector implements ISelector {

    protected IRandom rand = null;

    protected int numOfParents = 0;

    protected Comparator<IChromosome> comparator = null;

    @Override
    public FastList<IChromosome> select(final FastList<IChromosome> listOfParents) {
        // The map is rebuilt on every call, so each selection reflects the current fitness values
        // of the given list.
        final FastMap<CumulativeValue, IChromosome> map = createMap(listOfParents);
        final FastList<IChromosome> selection = FastList.newInstance();
        double r;
        int count = 0;
        while (count != numOfParents) {
            // A fresh number for each parent: the first entry whose cumulative key reaches r is
            // picked, so an entry covering a wider slice is picked more often.
            r = rand.nextDouble();
            double currSum = 0;
            FastMap.Entry<CumulativeValue, IChromosome> e = map.head(), end = map.tail();

            // Iteration runs from the entry after head up to tail, which is how FastMap walks its
            // entries in insertion order.
            while ((e = e.getNext()) != end) {
                currSum = e.getKey().getValue();
                if (currSum >= r) {
                    selection.addLast(e.getValue());
                    count++;
                    break;
                }
            }
        }
        return selection;
    }

    @Override
    public void configure(final IConfiguration configuration) {
        rand = configuration.getRandom();
        numOfParents = configuration.getNumberOfParents();
        // Subclasses sort by this comparator before building their maps, so the best chromosomes
        // come first.
        comparator = configuration.getEvaluator().getDescedingComparator();
    }

    /**
     * Subclasses return a map in insertion order whose keys hold the cumulative share of the wheel
     * up to and including each chromosome's slice.
     */
    abstract FastMap<CumulativeValue, IChromosome> createMap(final FastList<IChromosome> list);

}
