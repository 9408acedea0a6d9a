/*
 * Sorts the list in place best first and gives rank i of n a slice of (n - i) / (n(n+1)/2), so
 * only the order, not the size of fitness values, sets the odds that the inherited select uses.
 */
package gr.lorderex.it.ga.selectors;

import gr.lorderex.it.ga.IChromosome;

import java.util.Collections;

import javolution.util.FastList;
import javolution.util.FastMap;

/**
 * {@code RankRouletteWheelSelector} is a {@link ISelector} that implements a
 * rank-proportional Selection strategy (Roulette Wheel selection).
 * 
 * @see AbstractFitnessProportionalSelector
 */
public class RankRouletteWheelSelector extends AbstractFitnessProportionalSelector {

    @Override
    public FastMap<CumulativeValue, IChromosome> createMap(final FastList<IChromosome> list) {
        Collections.sort(list, comparator);

        final int mapSize = list.size();
        final int sum = mapSize * (mapSize + 1) / 2;

        final FastMap<CumulativeValue, IChromosome> retmap = FastMap.newInstance();
        double currentCumulative = 0;

        double num = 0;

        for (FastList.Node<IChromosome> n = list.head(), end = list.tail(); (n = n.getNext()) != end; num++) {
            // For example, with 3 chromosomes the sum is 6 and the keys are 0.5, about 0.833 and
            // 1.0.
            currentCumulative += (mapSize - num) / sum;
            retmap.put(CumulativeValue.valueOf(currentCumulative), n.getValue());
        }
        return retmap;
    }

}
