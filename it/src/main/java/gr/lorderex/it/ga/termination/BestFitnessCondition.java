package gr.lorderex.it.ga.termination;

import gr.lorderex.it.ga.configuration.IConfigurable;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IGUIConfigurator;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.ga.eval.IEvaluator;
import gr.lorderex.it.util.annotations.GUIConfiguration;
import gr.lorderex.it.util.event.IEventListener;

import java.awt.FlowLayout;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import javolution.xml.XmlElement;
import javolution.xml.XmlFormat;

/**
 * You can use this condition to terminate an execution when the fittest
 * individual exceeds a threshold of fitness. Set the fitness level (
 * <code>limit</code>) to be expectable by the fitness scheme that you are using
 * (e.g. avoid to set <code>limit=1.01</code> when the fitness scheme cannot
 * reach such a level), or the genetic algorithm will loop forever.
 *
 */
@GUIConfiguration(BestFitnessCondition.GUIConf.class)
public final class BestFitnessCondition implements ICondition, IConfigurable, IEventListener
{

	private static final String NAME_BEST_FITNESS = "Value";

	public static final XmlFormat<BestFitnessCondition> XML = new XmlFormat<BestFitnessCondition>(BestFitnessCondition.class)
	{
		/** @see javolution.xml.XmlFormat#format(Object, XmlElement) */
		@Override
		public void format(BestFitnessCondition obj, XmlElement xml)
		{
			xml.setAttribute(NAME_BEST_FITNESS, obj.bestFitnessLimit);
		}

		/** @see javolution.xml.XmlFormat#parse(XmlElement) */
		@Override
		public BestFitnessCondition parse(XmlElement xml)
		{
			// A missing attribute gives positive infinity, a limit that a finite fitness never
			// reaches.
			return new BestFitnessCondition(xml.getAttribute(NAME_BEST_FITNESS, Double.POSITIVE_INFINITY));
		}
	};

	private IEvaluator evaluator;

	private final double bestFitnessLimit;
	/**
	 * Stays 0.0 until the first population evaluation, so early checks compare 0.0 with the limit.
	 */
	private double currBestFirness;

	public BestFitnessCondition(double bestFitnessLimit)
	{
		this.bestFitnessLimit = bestFitnessLimit;
	}

	/**
	 * Calling this before configure throws, because evaluator is still null. The direction of
	 * "better" is left to the evaluator's compare.
	 */
	@Override
	public boolean isSatisfied()
	{
		/* Compares the elite fitness saved at the last population evaluation
		 * with the best fitness limit. */
		return evaluator.compare(currBestFirness, bestFitnessLimit) >= 0;
	}

	@Override
	public void configure(IConfiguration configuration) throws IllegalConfigurationException
	{
		/* We need to know the fitness of the elite in every generation, so we
		 * subscribe to the EVENT_POPULATION_EVALUATION event. */
		configuration.getEventManager().addListener(IEvaluator.EVENT_POPULATION_EVALUATION, this);
		evaluator = configuration.getEvaluator();
	}

	/** @see IEventListener#update(String, Object) */
	@Override
	public void update(String eventName, Object source)
	{
		// Compares by reference, so this matches only when the caller passes the same interned
		// literal.
		if (eventName == IEvaluator.EVENT_POPULATION_EVALUATION)
		{
			// Records only the elite's fitness; earlier values are overwritten, not kept as a
			// maximum.
			currBestFirness = evaluator.getElite().getFitnessValue();
		}
	}

	/** Getter for the field <code>bestFitnessLimit</code>. */
	public double getBestFitnessLimit()
	{
		return bestFitnessLimit;
	}

	public static final class GUIConf extends JPanel implements IGUIConfigurator<ICondition>
	{
		private final JFormattedTextField txtfFitness;

		public GUIConf()
		{
			super.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 6));
			txtfFitness = new JFormattedTextField(java.text.NumberFormat.getNumberInstance());
			// The field starts at 0.001; an empty or unparsable field yields no condition.
			txtfFitness.setValue(0.001);
			txtfFitness.setHorizontalAlignment(JTextField.RIGHT);
			txtfFitness.setColumns(10);
			add(new JLabel("Fitness value"));
			add(txtfFitness);
		}

		@Override
		public JComponent getJComponent()
		{
			return this;
		}

		@Override
		public BestFitnessCondition getConfiguredType()
		{
			Number val = (Number) txtfFitness.getValue();
			if (val != null)
				return new BestFitnessCondition(val.doubleValue());
			return null;
		}

	}

}
