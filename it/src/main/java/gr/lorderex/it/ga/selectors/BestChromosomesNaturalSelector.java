package gr.lorderex.it.ga.selectors;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.IPopulation;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IGUIConfigurator;
import gr.lorderex.it.util.annotations.GUIConfiguration;

import java.awt.FlowLayout;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import javolution.util.FastList;
import javolution.xml.XmlElement;
import javolution.xml.XmlFormat;

/**
 * {@code BestChromosomesNaturalSelector} is an implementation of
 * {@link INaturalSelector}
 * <p>
 * This class selects the {@code N} best chromosomes, where {@code N} is the NumOfParents, as parents.
 * For survival the parent and offspring proportion arises naturally.It selects a
 * subset of the offsprings to proceed to the next generation, so that the
 * population size maintains the same.
 * <p>
 * To configure {@code BestChromosomesNaturalSelector} programmatically, set the appropriate values by calling {@link #configure(IConfiguration)}.
 * 
 * @see INaturalSelector
 * 
 */
@GUIConfiguration(BestChromosomesNaturalSelector.GUIConf.class)
public class BestChromosomesNaturalSelector implements INaturalSelector {

    /**
     * The Num of Parents {@code String} Attribute
     */
    private static final String ATTR_NUM_OF_PARENTS = "NumOfParents";

    /**
     * The Default number of parents, as the configuration panel's.
     */
    private static final int DEFAULT_NUM_OF_PARENTS = 10;

    /**
     * The number of parents to select
     */
    private int numOfParents = 0;

    /**
     * The {@code Comparator} to compare chromosomes.
     */
    private Comparator<IChromosome> descedingComparator = null;

    /**
     * The Population Size.
     */
    private int populationSize = 0;

    /**
     * {@link XmlFormat} definition.
     */
    public static XmlFormat<BestChromosomesNaturalSelector> XML = new XmlFormat<BestChromosomesNaturalSelector>(BestChromosomesNaturalSelector.class) {

        @Override
        public void format(final BestChromosomesNaturalSelector obj, final XmlElement xml) {
            xml.setAttribute(ATTR_NUM_OF_PARENTS, obj.numOfParents);
        }

        @Override
        public BestChromosomesNaturalSelector parse(final XmlElement xml) {
            // The instance comes from the XML reader, and only the parent count is read back; if
            // the attribute is absent, the count is the default.
            final BestChromosomesNaturalSelector ret = xml.object();
            ret.numOfParents = xml.getAttribute(ATTR_NUM_OF_PARENTS, DEFAULT_NUM_OF_PARENTS);
            return ret;
        }

    };

    /*
     * (non-Javadoc)
     * 
     * @see gr.lorderex.it.ga.selectors.INaturalSelector#selectParents(gr.lorderex.it.ga.IPopulation)
     */
    @Override
    public FastList<IChromosome> selectParents(final IPopulation pop) {
        // Parents are copies, so later changes to them leave the population's own chromosomes as
        // they are.
        final FastList<IChromosome> parents = FastList.newInstance();
        final FastList<IChromosome> population = pop.getChromosomes();
        // This sorts the population's list in place, leaving it ordered best first.
        Collections.sort(population, descedingComparator);
        FastList.Node<IChromosome> n = population.head().getNext(), end = population.tail();
        // The loop stops at the end of the list, so a parent count larger than the population
        // yields every chromosome, not an error.
        for (int i = 0; i < numOfParents && n != end; n = n.getNext(), i++) {
            parents.addLast(n.getValue().copy());
        }
        return parents;
    }

    /*
     * (non-Javadoc)
     * 
     * @see gr.lorderex.it.ga.selectors.INaturalSelector#survive(javolution.util.FastList, javolution.util.FastList)
     */
    @Override
    public FastList<IChromosome> survive(final FastList<IChromosome> parents, final FastList<IChromosome> offsprings) {
        // Gaps are filled from the front of the parents list, which selectParents left best first.
        // For example, with population 10 and 7 offspring, the 3 best parents are appended.
        // Offspring beyond the population size are dropped from the end.
        if (offsprings.size() < populationSize) {
            final int difference = populationSize - offsprings.size();
            FastList.Node<IChromosome> n = parents.head().getNext();
            // Each pass moves one node along; with fewer parents than missing slots, the walk
            // starts again from the best parent.
            for (int i = difference; i != 0; i--) {
                offsprings.addLast(n.getValue());
                n = n.getNext();
                if (n == parents.tail()) {
                    n = parents.head().getNext();
                }
            }
        } else {
            offsprings.subList(populationSize, offsprings.size()).clear();
        }
        return offsprings;
    }

    @Override
    public void configure(final IConfiguration configuration) {
        descedingComparator = configuration.getEvaluator().getDescedingComparator();
        // Only the comparator and population size come from the configuration; the parent count is
        // kept from XML or the GUI.
        populationSize = configuration.getPopulationSize();
    }

    /**
     * {@code GUIConf} is the GUI configuration provider for {@code BestChromosomesNaturalSelector} class.
     * 
     * @see IGUIConfigurator
     */
    public static final class GUIConf extends JPanel implements IGUIConfigurator<INaturalSelector> {

        private JSpinner spinNumOfParents;

        /**
         * Constructs a new swing UI component
         */
        public GUIConf() {
            setLayout(new FlowLayout(FlowLayout.LEFT, 4, 6));
            // Starts at 10 with a minimum of 1, so the GUI never yields 0 parents.
            spinNumOfParents = new JSpinner(new SpinnerNumberModel(DEFAULT_NUM_OF_PARENTS, 1, Integer.MAX_VALUE, 1));
            add(new JLabel("Number of Parents"));
            add(spinNumOfParents);
        }

        @Override
        public JComponent getJComponent() {
            return this;
        }

        @Override
        public INaturalSelector getConfiguredType() {
            final BestChromosomesNaturalSelector ret = new BestChromosomesNaturalSelector();
            // The spinner value is a Number, so intValue is used rather than a direct cast.
            ret.numOfParents = ((Number) spinNumOfParents.getValue()).intValue();
            return ret;
        }
    }

}
