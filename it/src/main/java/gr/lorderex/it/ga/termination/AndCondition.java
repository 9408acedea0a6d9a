package gr.lorderex.it.ga.termination;

import java.util.ArrayList;

import javolution.xml.XmlElement;
import javolution.xml.XmlFormat;

/**
 * Use this condition to combine conditions in order to execute the algorithm
 * until all of them are satisfied. <code>null</code> entries are ignored.
 *
 */
public final class AndCondition extends AbstractMultipleCondition
{

	private static final String ELEMENT_TERMINATION_CONDITION = "TerminationCondition";

	/** The XML representation of this class. */
	public static XmlFormat<AndCondition> XML = new XmlFormat<AndCondition>(AndCondition.class)
	{
		/** @see javolution.xml.XmlFormat#format(Object, XmlElement) */
		@Override
		public void format(AndCondition obj, XmlElement xml)
		{
			// Null entries are written as-is; a null conditions array makes formatting throw.
			for (int i = 0; i < obj.conditions.length; i++)
				xml.add(obj.conditions[i], ELEMENT_TERMINATION_CONDITION);
		}

		/** @see javolution.xml.XmlFormat#parse(XmlElement) */
		@Override
		public AndCondition parse(XmlElement xml)
		{
			ArrayList<ICondition> list = new ArrayList<ICondition>();
			// Each nested element is read back as a condition in document order; a non-condition
			// element fails the cast.
			while (xml.hasNext())
				list.add((ICondition) xml.getNext());

			ICondition[] contitions = new ICondition[list.size()];
			contitions = list.toArray(contitions);
			return new AndCondition(contitions);
		}
	};

	public AndCondition()
	{
	}

	public AndCondition(ICondition[] conditions)
	{
		this.conditions = conditions;
	}

	/** @see ICondition#isSatisfied() */
	@Override
	public boolean isSatisfied()
	{
		// Starts true so that an empty or all-null array is satisfied at once. Every child is
		// still evaluated, with no short-circuit.
		boolean ret = true;
		for (int i = 0; i < conditions.length; i++)
			if (conditions[i] != null)
				ret &= conditions[i].isSatisfied();
		return ret;
	}

}
