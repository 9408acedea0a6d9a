package gr.lorderex.it.ga.operators.binary;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IGUIConfigurator;
import gr.lorderex.it.ga.operators.IRecombinator;
import gr.lorderex.it.ga.representation.BinaryRepresentation;
import gr.lorderex.it.ga.representation.IRepresentation;
import gr.lorderex.it.ga.representation.genes.BinaryGene;
import gr.lorderex.it.ga.representation.genes.IGene;
import gr.lorderex.it.util.annotations.GUIConfiguration;
import gr.lorderex.it.util.annotations.Require;
import gr.lorderex.it.util.random.IRandom;

import info.clearthought.layout.TableLayout;

import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import javolution.util.FastList;
import javolution.util.FastList.Node;
import javolution.xml.XmlElement;
import javolution.xml.XmlFormat;

/**
 * A N point crossover operator works by selecting N cut points randomly as a mask.
 * The bits at the cut points are taken from the first parent, all other bits from the second.
 * <p>
 * This operator requires that each {@link IChromosome} will be represented by {@link BinaryGene}s.
 * </p>
 * This operator requires two parents, and produces two offsprings per mating.
 */
@Require(BinaryRepresentation.class)
@GUIConfiguration(BitNPointRecombinator.GUIConf.class)
public class BitNPointRecombinator implements IRecombinator {

    /**
     * The default number of cut points.
     */
    private static final int DEFAULT_NUMBER_OF_CUT_POINTS = 2;

    private static final String ATTR_POINTS = "Points";

    /**
     * A UI for configuring the operator
     */
    public static final class GUIConf extends JPanel implements IGUIConfigurator<BitNPointRecombinator> {

        /**
         * The spacing between each component.
         */
        private static final int BORDER_SIZE = 10;

        private static final double[][] size = {
            { BORDER_SIZE, TableLayout.PREFERRED, 6,
            TableLayout.PREFERRED, TableLayout.FILL, BORDER_SIZE },
            { BORDER_SIZE, TableLayout.PREFERRED, TableLayout.FILL,
            BORDER_SIZE } };

        private final JLabel lblPoints = new JLabel("Number of points");
        /**
         * The spinner lets the user pick 1 or more points. It does not limit the count to the
         * number of mask slots; nextMask marks at most the positions its draw can reach.
         */
        private final JSpinner spinPoints = new JSpinner(new SpinnerNumberModel(DEFAULT_NUMBER_OF_CUT_POINTS, 1, Integer.MAX_VALUE, 1));


        /**
         * Creates a new GUIConf.
         */
        public GUIConf() {
            super(new TableLayout(size));
            add(lblPoints, "1, 1, r, c");
            add(spinPoints, "3, 1, l, c");
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public JComponent getJComponent() {
            return this;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public BitNPointRecombinator getConfiguredType() {
            return new BitNPointRecombinator(((Number) spinPoints.getValue()).intValue());
        }
    }

    /** Persistence support (XML). */
    public static XmlFormat<BitNPointRecombinator> XML = new XmlFormat<BitNPointRecombinator>(BitNPointRecombinator.class) {
        @Override
        public void format(final BitNPointRecombinator nPointRecombinator, final XmlElement xmlElement) {
            // The point count is the only state stored. rand, representation and mask are rebuilt
            // by configure after the object is parsed.
            xmlElement.setAttribute(ATTR_POINTS, nPointRecombinator.numOfPoints);
        }

        @Override
        public BitNPointRecombinator parse(final XmlElement xmlElement) {
            // A missing attribute falls back to the default of 2 points.
            return new BitNPointRecombinator(xmlElement.getAttribute(ATTR_POINTS, DEFAULT_NUMBER_OF_CUT_POINTS));
        }
    };


    private IRandom rand = null;
    private IRepresentation representation =  null;
    private boolean[] mask = null;
    private final int numOfPoints;

    /**
     * Creates a new BitNPointRecombinator with {@value #DEFAULT_NUMBER_OF_CUT_POINTS} pivots.
     */
    public BitNPointRecombinator() {
        this(DEFAULT_NUMBER_OF_CUT_POINTS);
    }

    /**
     * Creates a new BitNPointRecombinator with the given number of cut points.
     * @param numberOfCutPoints The number of cut points
     */
    public BitNPointRecombinator(final int numberOfCutPoints) {
        this.numOfPoints = numberOfCutPoints;
    }

    @Override
    public FastList<IChromosome> recombine(final FastList<IChromosome> selectedParents) {
        if (selectedParents.size() % 2 != 0) {
            throw new RuntimeException("On recombination the amount of selected parents must be a multiplication of 2");
        }

        final FastList<IChromosome> childs = FastList.newInstance();
        Node<IChromosome> n = selectedParents.head();
        final Node<IChromosome> end = selectedParents.tail();

        // As in the other recombinators, pairs are consumed two nodes at a time. The size check
        // above keeps the second parent from being the tail sentinel.
        while((n = n.getNext()) != end) {
            final IChromosome curr = n.getValue();
            final IGene[] p1 = curr.getGenes();
            final IGene[] p2 = n.getNext().getValue().getGenes();

            // One mask is shared by both children of a pair. The second child swaps the parents,
            // so it takes the complementary bits.
            nextMask();

            childs.addLast(recombine(p1, p2));
            childs.addLast(recombine(p2, p1));

            // skip the second parent of the pair
            n = n.getNext();
        }

        return childs;
    }

    final public IChromosome recombine(final IGene[] parent1Genes, final IGene[] parent2Genes) {
        final IChromosome<BinaryGene> child = representation.createChromosome();

        // Track where we are in the mask. We increment this in the inner loop after each time we use
        // a bit from the mask.
        int maskIndex = 0;

        // maskIndex moves through every bit of every gene in turn. The mask therefore has to hold
        // at least as many entries as the chromosome has bits in total.
        for (int i = 0; i < parent1Genes.length; i++) {
            final BinaryGene p1Bits = (BinaryGene) parent1Genes[i];
            final BinaryGene p2Bits = (BinaryGene) parent2Genes[i];

            final BinaryGene childBits = child.getGene(i);

            for (int pos = 0; pos < childBits.size(); pos++) {
                // Select bits from parents based on mask
                if (mask[maskIndex]) {
                    childBits.setBit(pos, p1Bits.getBit(pos));
                } else {
                    childBits.setBit(pos, p2Bits.getBit(pos));
                }
                // Increment the position in the mask
                maskIndex++;
            }
        }

        return child;
    }

    @Override
    public void configure(final IConfiguration configuration) {
        this.rand = configuration.getRandom();
        this.representation = configuration.getRepresentation();
        // The mask covers every bit of every gene, matching the maskIndex walk in recombine.
        this.mask = new boolean[((BinaryRepresentation) representation).totalNumberOfBits()];
    }

    @Override
    public int offspringsProducedPerMating() {
        return 2;
    }

    /**
     * Creates a new random mask.
     */
    final private void nextMask() {
        // The mask is cleared first, so that counting distinct pivots starts from none already
        // set.
        Arrays.fill(mask, false);
        
        //Randomly select distinct pivots and set them to true in the mask.
        int counter = Math.min(numOfPoints, mask.length - 1);
        // Only unset positions count toward the total, so the pivots are distinct. This loop ends
        // only if the count is no more than the mask.length - 1 positions the draw can reach.
        while (counter != 0) {
            final int  pos = rand.nextInt(0, mask.length - 1);
            if (!mask[pos]) {
                mask[pos] = true;
                counter--;
            }
        }
    }

}
