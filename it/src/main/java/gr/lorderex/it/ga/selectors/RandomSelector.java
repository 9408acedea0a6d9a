package gr.lorderex.it.ga.selectors;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.util.random.IRandom;

import javolution.util.FastList;

/**
 * {@code RandomSelector} is a class implementing the {@link ISelector}
 * interface and provides random selection among the alive chromosomes.
 * 
 * @see ISelector
 */
public class RandomSelector implements ISelector {

    /**
     * The random utility.
     */
    private IRandom rand = null;

    /**
     * The number of parents (to select)
     */
    private int numOfParents = 0;

    /*
     * (non-Javadoc)
     * 
     * @see gr.lorderex.it.ga.selectors.ISelector#select(javolution.util.FastList)
     */
    @Override
    public FastList<IChromosome> select(final FastList<IChromosome> listOfParents) {
        // Sampling is done with replacement, so one chromosome can be chosen more than once. An
        // empty list cannot be sampled.
        final int listSize = listOfParents.size();
        final FastList<IChromosome> selection = FastList.newInstance();
        for (int i = 0; i < numOfParents; i++) {
            selection.addLast(listOfParents.get(rand.nextInt(listSize)));
        }
        return selection;
    }

    @Override
    public void configure(final IConfiguration configuration) throws IllegalConfigurationException {
        rand=configuration.getRandom();
        numOfParents=configuration.getNumberOfParents();
    }
}
