package gr.lorderex.it.ga.termination;

import gr.lorderex.it.ga.IGeneticAlgorithm;
import gr.lorderex.it.ga.configuration.IConfigurable;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IGUIConfigurator;
import gr.lorderex.it.util.annotations.GUIConfiguration;
import gr.lorderex.it.util.event.IEventListener;

import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import javolution.xml.XmlElement;
import javolution.xml.XmlFormat;

/**
 * Use this condition to terminate the program after certain execution time.
 * This should always be paired with other conditions. You can also use this
 * condition as the only condition and the program will just terminate at
 * the time point that you specify.
 * <p>
 * For example, you can setup a genetic algorithm that will run for 20 minutes,
 * at maximum, and then it will pick the best value that could found so far.
 */
@GUIConfiguration(MaxExecutionTime.GUIConf.class)
public final class MaxExecutionTime implements ICondition, IEventListener, IConfigurable
{

	private static final String NAME_MAX_EXCECUTION_TIME = "Time";
	private static final int DEFAULT_TIME = 30;

	public static XmlFormat<MaxExecutionTime> XML = new XmlFormat<MaxExecutionTime>(MaxExecutionTime.class)
	{
		/** @see javolution.xml.XmlFormat#format(Object, XmlElement) */
		@Override
		public void format(MaxExecutionTime obj, XmlElement xml)
		{
			xml.setAttribute(NAME_MAX_EXCECUTION_TIME, obj.timeInSec);
		}

		/** @see javolution.xml.XmlFormat#parse(XmlElement) */
		@Override
		public MaxExecutionTime parse(XmlElement xml)
		{
			// A missing attribute defaults to 30 seconds; a stored value of zero or less throws
			// from the constructor.
			int time = xml.getAttribute(NAME_MAX_EXCECUTION_TIME, DEFAULT_TIME);
			return new MaxExecutionTime(time);
		}
	};

	/**
	 * Holds a duration in milliseconds until the start event turns it into an absolute deadline;
	 * -1 means never satisfied.
	 */
	private long maxExcecutionTime = -1;
	private int timeInSec = -1;

	/**
	 * @param timeInSeconds the maximum execution time in seconds; must be
	 *            positive
	 */
	public MaxExecutionTime(int timeInSeconds)
	{
		if (timeInSeconds <= 0)
			throw new IllegalArgumentException("MaxExecutionTime: time must be a possitive integer value (in seconds)");
		this.timeInSec = timeInSeconds;
		// For example, 20 seconds gives 20000 ms; the long multiply keeps large second counts from
		// overflowing int.
		this.maxExcecutionTime = 1000L * timeInSeconds;
	}

	/** @see ICondition#isSatisfied() */
	@Override
	public boolean isSatisfied()
	{
		// Before the start event this compares the wall clock with a bare duration, which is
		// already far in the past, so it is satisfied at once.
		return (maxExcecutionTime == -1) ? false : (System.currentTimeMillis() >= maxExcecutionTime);
	}

	/** @see IEventListener#update(String, Object) */
	@Override
	public void update(String eventName, Object source)
	{
		// Each matching event adds the current time again, so one instance should hear the start
		// event once per run.
		if (eventName == IGeneticAlgorithm.EVENT_START_GENETIC_ALGORITHM)
			maxExcecutionTime += System.currentTimeMillis();
	}

	/** @see IConfigurable#configure(IConfiguration) */
	@Override
	public void configure(IConfiguration configuration)
	{
		/* When the GA is about to start (EVENT_START_GENETIC_ALGORITHM) then
		 * we add the current time to maxExcecutionTime that represents the
		 * maximum timestamp that a GA should run. */
		configuration.getEventManager().addListener(IGeneticAlgorithm.EVENT_START_GENETIC_ALGORITHM, this);
	}
	
	/** Getter for the field <code>maxExcecutionTime</code>. */
	public long getMaxExecutionTime()
	{
		return maxExcecutionTime;
	}

	public static final class GUIConf extends JPanel implements IGUIConfigurator<ICondition>,
		PropertyChangeListener
	{
		private final JFormattedTextField txtfTime;

		public GUIConf()
		{
			super.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 6));
			txtfTime = new JFormattedTextField(java.text.NumberFormat.getIntegerInstance());
			// Shown as 1000 seconds, which differs from the XML default of 30.
			txtfTime.setValue(1000);
			txtfTime.setHorizontalAlignment(JTextField.RIGHT);
			txtfTime.setColumns(10);
			txtfTime.addPropertyChangeListener("value", this);
			add(new JLabel("Max time in seconds"));
			add(txtfTime);
		}

		@Override
		public JComponent getJComponent()
		{
			return this;
		}

		@Override
		public MaxExecutionTime getConfiguredType()
		{
			Number val = (Number) txtfTime.getValue();
			if (val != null)
				return new MaxExecutionTime(val.intValue());
			return null;
		}

		/** @see PropertyChangeListener#propertyChange(PropertyChangeEvent) */
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			// Normalizes input so the constructor's positive-time rule holds: negatives are
			// flipped and zero becomes 1.
			if (evt.getSource().equals(txtfTime))
			{
				Number num = (Number) txtfTime.getValue();
				// A field left empty makes num null, and this line then throws.
				if (num.intValue() < 0)
					txtfTime.setValue(-num.intValue());
				else if (num.intValue() == 0)
					txtfTime.setValue(1);
			}

		}

	}

}
