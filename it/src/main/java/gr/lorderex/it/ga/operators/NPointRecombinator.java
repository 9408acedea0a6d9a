package gr.lorderex.it.ga.operators;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IGUIConfigurator;
import gr.lorderex.it.ga.representation.IRepresentation;
import gr.lorderex.it.ga.representation.genes.IGene;
import gr.lorderex.it.util.annotations.GUIConfiguration;
import gr.lorderex.it.util.random.IRandom;

import info.clearthought.layout.TableLayout;

import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import javolution.util.FastList;
import javolution.xml.XmlElement;
import javolution.xml.XmlFormat;

/**
 * N-Point crossover exchanges genetic material between the parents at randomly
 * selected crossover points. N is referred as the number of the points.
 * 
 */
@GUIConfiguration(NPointRecombinator.GUIConf.class)
public class NPointRecombinator implements IRecombinator
{
    private final static int DEFAULT_NUMBER_OF_CUT_POINTS = 2;
    private static final String ATTR_POINTS = "Points";
    /**
     * Persists only the number of cut points; a missing attribute falls back to the default of
     * two.
     */
    public static XmlFormat<NPointRecombinator> XML = new XmlFormat<NPointRecombinator>(
            NPointRecombinator.class) {
        public void format(NPointRecombinator o, XmlElement xml)
        {
            xml.setAttribute(ATTR_POINTS, o.numOfPoints);
        }

        @Override
        public NPointRecombinator parse(XmlElement xml)
        {
            return new NPointRecombinator(xml.getAttribute(ATTR_POINTS, DEFAULT_NUMBER_OF_CUT_POINTS));
        }
    };
    private IRandom rand = null;
    private IRepresentation representation = null;
    private byte[] mask = null;
    private final int numOfPoints;

    /**
     * Creates a new n point crossover operator.
     */
    public NPointRecombinator()
    {
        this(DEFAULT_NUMBER_OF_CUT_POINTS);
    }

    /**
     * Creates a new n point crossover operator providing as argument the number
     * of crossover points (genes nad not chromosomes).
     * 
     * @param numberOfCutPoints -
     */
    public NPointRecombinator(int numberOfCutPoints)
    {
        this.numOfPoints = numberOfCutPoints;
    }

    /**
     * {@inheritDoc}
     */
    public FastList<IChromosome> recombine(FastList<IChromosome> selectedParents)
    {
        if ((selectedParents.size() % 2) != 0) {
            throw new RuntimeException(
                    "On recombination the amount of selected parents must be a multiplication of 2");
        }

        FastList<IChromosome> childs = FastList.newInstance();
        FastList.Node<IChromosome> n = selectedParents.head();
        FastList.Node<IChromosome> end = selectedParents.tail();

        IChromosome curr;
        IGene[] p1, p2;

        // Both children of one pair share a single mask, so child two is the exact complement of
        // child one.
        while ((n = n.getNext()) != end) {
            curr = n.getValue();

            p1 = curr.getGenes();
            // Parent genes are taken as they stand, not copied, so children share gene objects
            // with their parents.
            p2 = n.getNext().getValue().getGenes();

            nextMask();
            childs.addLast(recombine(p1, p2));
            childs.addLast(recombine(p2, p1));

            n = n.getNext();
        }

        return childs;
    }

    public final IChromosome recombine(IGene[] parent1Genes, IGene[] parent2Genes)
    {
        // The mask covers representation.length() positions, so parents and the created child must
        // have at least that many genes.
        IChromosome child = representation.createChromosome();
        IGene[] childGenes = child.getGenes();

        for (int i = 0; i < mask.length; i++) {
            if (mask[i] == 0) {
                childGenes[i] = parent1Genes[i];
            } else {
                childGenes[i] = parent2Genes[i];
            }
        }

        child.setGenes(childGenes);
        return child;
    }

    /**
     * {@inheritDoc}
     */
    public void configure(IConfiguration configuration)
    {
        rand = configuration.getRandom();
        representation = configuration.getRepresentation();
        // The mask is sized once here; nextMask marks no more points than its draw can reach.
        mask = new byte[representation.length()];
    }

    /**
     * {@inheritDoc}
     */
    public int offspringsProducedPerMating()
    {
        return 2;
    }

    /**
     * Produces a new mask using a two step operation:
     * <ol>
     * <li>The mask is reset to zero by array fill in order to expect another
     * mating use</li>
     * <li>a loop of length number of points is generated. For each iteration
     * 
     * <pre>
     * 1. new random index is generated
     * 2. mask is checked for zero
     * 3. if so mask is setted to 1. Otherwise we return back to step (1)
     * 
     * </pre>
     * 
     * </li>
     * </ol>
     */
    private final void nextMask()
    {
        Arrays.fill(mask, (byte) 0);

        // Each point marks one distinct gene position, taking genes from the second parent, not a
        // segment boundary; with four genes and two points the mask could be 0,1,0,1. The draw
        // reaches mask.length - 1 positions, so more points than that mark each of them once.
        int counter = Math.min(numOfPoints, mask.length - 1), pos;

        while (counter != 0) {
            // The upper bound is mask.length - 1, as passed to IRandom.nextInt.
            pos = rand.nextInt(0, mask.length - 1);
            if (mask[pos] != 1) {
                mask[pos] = 1;
                counter--;
            }
        }
    }

    public static final class GUIConf extends JPanel implements IGUIConfigurator<NPointRecombinator>
    {
        private final static int BORDER_SIZE = 10;
        private final static double[][] size = {
                { BORDER_SIZE, TableLayout.PREFERRED, 6, TableLayout.PREFERRED, TableLayout.FILL,
                        BORDER_SIZE },
                { BORDER_SIZE, TableLayout.PREFERRED, TableLayout.FILL, BORDER_SIZE } };

        private final JLabel lblPoints = new JLabel("Number of points");
        /**
         * The spinner starts at two, matching the default, and rejects values below one.
         */
        private final JSpinner spinPoints = new JSpinner(new SpinnerNumberModel(DEFAULT_NUMBER_OF_CUT_POINTS, 1, Integer.MAX_VALUE, 1));

        public GUIConf()
        {
            super(new TableLayout(size));
            add(lblPoints, "1, 1, r, c");
            add(spinPoints, "3, 1, l, c");
        }

        public JComponent getJComponent()
        {
            return this;
        }

        public NPointRecombinator getConfiguredType()
        {
            return new NPointRecombinator(((Number) spinPoints.getValue()).intValue());
        }
    }
}
