/*
 * Mutates real-valued chromosomes by moving one randomly chosen gene up or down by a random step
 * that shrinks as the run nears its iteration limit, then clamping it to the gene's domain.
 * configure must run before mutate. It takes the random source and mutation probability from the
 * configuration, finds the largest MaxIterations limit among the termination conditions, and
 * registers this object for end-of-generation events. update then keeps currentIteration equal to
 * the algorithm's generation, which nextDelta reads. Only the degree exponent is stored through
 * the XML format or set from the Swing configurator.
 */
package gr.lorderex.it.ga.operators.real64;

import gr.lorderex.it.ga.Domain;
import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.IGeneticAlgorithm;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IGUIConfigurator;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.ga.operators.IMutator;
import gr.lorderex.it.ga.representation.DoubleRepresentation;
import gr.lorderex.it.ga.representation.genes.DoubleGene;
import gr.lorderex.it.ga.termination.ConditionFinder;
import gr.lorderex.it.ga.termination.ICondition;
import gr.lorderex.it.ga.termination.MaxIterations;
import gr.lorderex.it.util.annotations.GUIConfiguration;
import gr.lorderex.it.util.annotations.Require;
import gr.lorderex.it.util.event.IEventListener;
import gr.lorderex.it.util.random.IRandom;

import info.clearthought.layout.TableLayout;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import javolution.util.FastList;
import javolution.xml.XmlElement;
import javolution.xml.XmlFormat;

@GUIConfiguration(value = NonUniformMutator.GUIConf.class)
@Require(value = DoubleRepresentation.class)
public class NonUniformMutator implements IMutator, IEventListener {
	// commons
	private static final String ATTR_DEGREE = "Degree";
	/**
	 * Exponent applied to the remaining-time fraction in nextDelta; used for new instances and
	 * when the XML attribute is absent.
	 */
	private static final double DEFAULT_DEGREE = 2;

	/**
	 * Saves and restores only degree, so the random source, probability and iteration limit must
	 * come from configure after parsing.
	 */
	public static final XmlFormat<NonUniformMutator> XML = new XmlFormat<NonUniformMutator>(
			NonUniformMutator.class) {
		@Override
		public void format(final NonUniformMutator obj, final XmlElement xml) {
			xml.setAttribute(ATTR_DEGREE, obj.degree);
		}

		@Override
		public NonUniformMutator parse(final XmlElement xml) {
			final NonUniformMutator ret = xml.object();
			ret.degree = xml.getAttribute(ATTR_DEGREE, DEFAULT_DEGREE);
			return ret;
		}
	};

	// instances
	private IRandom rand = null;
	/**
	 * These stay at zero until configure and the first end-of-generation event fill them in.
	 */
	private float mutationProbability = 0F;
	private int maxIterations = 0;
	private int currentIteration;
	private double degree = DEFAULT_DEGREE;

	public void mutate(final FastList<IChromosome> listOfChromosomes) {
		// head and tail are sentinel nodes: calling getNext before the test skips the head, and
		// the loop stops before visiting the tail.
		for (FastList.Node<IChromosome> n = listOfChromosomes.head(), end = listOfChromosomes.tail(); (n = n.getNext()) != end;) {
			// check if we mutate in this stage
			if (rand.nextFloat() <= mutationProbability) {
				final IChromosome<DoubleGene> currIChromosome = n.getValue();
				final int pos = rand.nextInt(0, currIChromosome.length());
				final DoubleGene gene = currIChromosome.getGene(pos);
				// calculate new gene
				double value = gene.getValue();
				// A coin flip picks the direction, and a fresh delta is drawn for whichever branch
				// runs. The step is absolute and does not scale with the domain's width.
				value = (rand.nextBoolean()) ? value + nextDelta() : value - nextDelta();
				// check constraints
				final Domain domain = gene.getDomain();
				// The result is clamped to the domain, so a step past a bound lands exactly on
				// that bound.
				if (value > domain.getUpperBound().doubleValue()) {
					value = domain.getUpperBound().doubleValue();
				} else if (value < domain.getLowerBound().doubleValue()) {
					value = domain.getLowerBound().doubleValue();
				}
				// The gene is changed in place inside the chromosome held by the list.
				gene.setValue(value);
			}
		}
	}

	/**
	 * Rejects representations other than DoubleRepresentation, because mutate casts genes to
	 * DoubleGene.
	 */
	public void configure(final IConfiguration configuration) throws IllegalConfigurationException {
		if (!(configuration.getRepresentation() instanceof DoubleRepresentation)) {
			throw new IllegalConfigurationException("Operator " + getClass().getName() + " requires "
					+ DoubleRepresentation.class.getName());
		}
		rand = configuration.getRandom();
		mutationProbability = configuration.getMutationProbability();
		// locate MaxIterations
		final ICondition contition = configuration.getTerminationCondition();
		// Without a MaxIterations limit the decay in nextDelta has no denominator, so the method
		// refuses to configure.
		final List<ICondition> results = ConditionFinder.search(contition, MaxIterations.class);
		if (results.size() == 0) {
			throw new IllegalConfigurationException(
					"cannot use NonUniformMutator without at least one MaxIterations condition");
		} else {
			// Keeps the largest limit. For example, limits of 100 and 500 give 500, so the step
			// only reaches zero at the longest allowed run.
			for (final ICondition curr : results) {
				final int currMax = ((MaxIterations) curr).getMaxIterations();
				if (currMax > maxIterations) {
					maxIterations = currMax;
				}
			}
		}
		// Without this registration currentIteration stays 0 and the step never shrinks.
		configuration.getEventManager().addListener(IGeneticAlgorithm.EVENT_END_GENERATION, this);
	}

	public void update(final String eventName, final Object source) {
		// Compares by reference, so the event manager must pass the very EVENT_END_GENERATION
		// constant.
		if (eventName == IGeneticAlgorithm.EVENT_END_GENERATION) {
			currentIteration = ((IGeneticAlgorithm) source).getGeneration();
		}
	}

	/**
	 * Computes 1 - r^((1 - t/T)^degree), with r uniform in [0,1). Early on the exponent is 1 and
	 * the delta is uniform. At t = T it is 0 and the delta is 0. For example, degree 2, t = 50, T
	 * = 100 gives exponent 0.25; with r = 0.0625 that yields 1 - 0.5 = 0.5. Note that it uses
	 * Math.random, not the configured IRandom.
	 */
	private final double nextDelta() {
		return 1 - Math.pow(Math.random(), Math.pow(1 - (double) currentIteration / maxIterations, degree));
	}

	/**
	 * Swing panel with one spinner for degree. getConfiguredType returns a new unconfigured
	 * mutator, which still needs configure before use.
	 */
	public static class GUIConf extends JPanel implements IGUIConfigurator<IMutator> {
		private static final int BORDER_SIZE = 10;
		/**
		 * TableLayout grid: 10-pixel borders around a label column and a spinner column separated
		 * by a 6-pixel gap.
		 */
		private static final double[][] size = {
				// columns
				{ BORDER_SIZE, TableLayout.PREFERRED, 6, TableLayout.PREFERRED, TableLayout.FILL, BORDER_SIZE },
				// rows
				{ BORDER_SIZE, TableLayout.PREFERRED, TableLayout.FILL, BORDER_SIZE } };
		/**
		 * Static fields, so every GUIConf instance shares this label and spinner and their current
		 * value.
		 */
		private static final JLabel lblDegree = new JLabel("Degree");
		/**
		 * Starts at 0.5 and ranges from 0.05 to 1000 in steps of 0.05.
		 */
		private static final JSpinner spinDegree = new JSpinner(new SpinnerNumberModel(0.5, 0.05, 1e3, 0.05));

		public GUIConf() {
			super(new TableLayout(size));

			// Constraint order is column, row, horizontal alignment, vertical alignment.
			add(lblDegree, "1, 1, r, c");
			add(spinDegree, "3, 1, l, c");
		}

		public JComponent getJComponent() {
			return this;
		}

		public IMutator getConfiguredType() {
			final NonUniformMutator ret = new NonUniformMutator();
			ret.degree = ((Number) spinDegree.getModel().getValue()).doubleValue();
			return ret;
		}
	}
}
