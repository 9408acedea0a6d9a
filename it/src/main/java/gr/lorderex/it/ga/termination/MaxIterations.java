/*
 * Termination condition that counts finished generations and becomes satisfied once that count
 * reaches a fixed limit. configure must run first, because it subscribes this instance to
 * end-of-generation events; each such event increments the counter, and isSatisfied compares it
 * with the limit. The limit round-trips through an XML attribute, and a Swing panel builds new
 * instances from a spinner.
 */
package gr.lorderex.it.ga.termination;

import gr.lorderex.it.ga.IGeneticAlgorithm;
import gr.lorderex.it.ga.configuration.IConfigurable;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IGUIConfigurator;
import gr.lorderex.it.util.annotations.GUIConfiguration;
import gr.lorderex.it.util.event.IEventListener;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import javolution.xml.XmlElement;
import javolution.xml.XmlFormat;

/**
 * Use this condition to run a genetic algorithm for an expectable amount of
 * generations regardless of the results.
 * 
 */
@GUIConfiguration(MaxIterations.GUIConf.class)
public final class MaxIterations implements ICondition, IConfigurable, IEventListener
{

	private static final String NAME_ITERATIONS = "Iterations";

	/**
	 * Shared default for the no-argument constructor, for XML without the attribute, and for the
	 * spinner's starting value.
	 */
	private static final int DEFAULT_ITERATIONS = 1000;

	private final int iterations;
	/**
	 * Nothing in this class resets the counter, so one instance keeps counting across every run it
	 * listens to.
	 */
	private int currentIteration = 0;

	public static XmlFormat<MaxIterations> XML = new XmlFormat<MaxIterations>(MaxIterations.class)
	{
		/** @see javolution.xml.XmlFormat#format(Object, XmlElement) */
		@Override
		public void format(MaxIterations obj, XmlElement xml)
		{
			xml.setAttribute(NAME_ITERATIONS, obj.iterations);
		}

		/** @see javolution.xml.XmlFormat#parse(XmlElement) */
		@Override
		public MaxIterations parse(XmlElement xml)
		{

			// If the attribute is absent, the limit falls back to 1000.
			return new MaxIterations(xml.getAttribute(NAME_ITERATIONS, DEFAULT_ITERATIONS));
		}
	};

	/** Constructor for <code>MaxIterations</code>. */
	public MaxIterations()
	{
		this(DEFAULT_ITERATIONS);
	}

	/**
	 * Constructor for <code>MaxIterations</code>.
	 * 
	 * @param maxIterations the number of generations after which the
	 *            condition is satisfied
	 */
	public MaxIterations(int maxIterations)
	{
		// No range check is made here, so a limit of 0 or below makes the condition true before
		// any generation ends.
		this.iterations = maxIterations;
	}

	/** @see ICondition#isSatisfied() */
	@Override
	public boolean isSatisfied()
	{
		// With a limit of 3, the third end-of-generation event brings the counter to 3, and this
		// returns true from then on.
		return (currentIteration >= iterations);
	}

	/** @see IConfigurable#configure(IConfiguration) */
	@Override
	public void configure(IConfiguration configuration)
	{
		configuration.getEventManager().addListener(IGeneticAlgorithm.EVENT_END_GENERATION, this);
	}

	/** @see IEventListener#update(String, Object) */
	@Override
	public void update(String eventName, Object source)
	{
		// Only the end-of-generation event advances the count; any other event is ignored.
		if (eventName == IGeneticAlgorithm.EVENT_END_GENERATION)
			currentIteration++;
	}
	
	/** Getter for the field <code>iterations</code>. */
	public int getMaxIterations()
	{
		return iterations;
	}

	public static final class GUIConf extends JPanel implements IGUIConfigurator<ICondition>
	{

		private final JSpinner spinIterations;

		public GUIConf()
		{
			super.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 6));
			// Minimum 1 and step 100 keep GUI-built limits positive, unlike the constructor, which
			// accepts any value.
			spinIterations = new JSpinner(new SpinnerNumberModel(DEFAULT_ITERATIONS, 1, Integer.MAX_VALUE, 100));
			Dimension dimension = spinIterations.getPreferredSize();
			// Halves the spinner's preferred width so the field is narrower in the flow layout.
			dimension.width /= 2;
			spinIterations.setPreferredSize(dimension);
			add(new JLabel("Max iterations"));
			add(spinIterations);
		}

		@Override
		public JComponent getJComponent()
		{
			return this;
		}

		@Override
		public MaxIterations getConfiguredType()
		{
			// The spinner model always holds a number, so this returns a new instance on every
			// call.
			return new MaxIterations(((Number) spinIterations.getValue()).intValue());
		}

	}

}
