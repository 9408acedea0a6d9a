package gr.lorderex.it.ga.termination;

import java.util.ArrayList;

import javolution.xml.XmlElement;
import javolution.xml.XmlFormat;

/**
 * Use this condition to combine conditions in order to execute the algorithm
 * until one of them is satisfied.
 * 
 */
public final class OrCondition extends AbstractMultipleCondition
{

	private static final String ELEMENT_TERMINATION_CONDITION = "TerminationCondition";

	/** The XML representation of this class. */
	public static XmlFormat<OrCondition> XML = new XmlFormat<OrCondition>(OrCondition.class)
	{
		/** @see javolution.xml.XmlFormat#format(Object, XmlElement) */
		@Override
		public void format(OrCondition obj, XmlElement xml)
		{
			for (int i = 0; i < obj.conditions.length; i++)
				xml.add(obj.conditions[i], ELEMENT_TERMINATION_CONDITION);
		}

		/** @see javolution.xml.XmlFormat#parse(XmlElement) */
		@Override
		public OrCondition parse(XmlElement xml)
		{
			ArrayList<ICondition> list = new ArrayList<ICondition>();
			while (xml.hasNext())
				list.add((ICondition) xml.getNext());

			ICondition[] contitions = new ICondition[list.size()];
			contitions = list.toArray(contitions);
			return new OrCondition(contitions);
		}
	};

	public OrCondition()
	{
	}

	public OrCondition(ICondition[] conditions)
	{
		this.conditions = conditions;
	}

	/** @see ICondition#isSatisfied() */
	@Override
	public boolean isSatisfied()
	{
		// Stops at the first satisfied child, so later children are not evaluated. An empty or
		// all-null array is never satisfied.
		for (int i = 0; i < conditions.length; i++)
			if (conditions[i] != null && conditions[i].isSatisfied())
				return true;
		return false;
	}

}
