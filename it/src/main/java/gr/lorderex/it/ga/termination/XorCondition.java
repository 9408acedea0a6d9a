/*
 * Composite termination condition that is satisfied when an odd number of its non-null children
 * are satisfied. Children sit in the inherited array, are configured by the inherited configure,
 * and round-trip through XML as repeated TerminationCondition elements.
 */
package gr.lorderex.it.ga.termination;

import java.util.ArrayList;

import javolution.xml.XmlElement;
import javolution.xml.XmlFormat;

public final class XorCondition extends AbstractMultipleCondition
{

	private static final String ELEMENT_TERMINATION_CONDITION = "TerminationCondition";

	/** The XML representation of this class. */
	public static XmlFormat<XorCondition> XML = new XmlFormat<XorCondition>(XorCondition.class)
	{
		/** @see javolution.xml.XmlFormat#format(Object, XmlElement) */
		@Override
		public void format(XorCondition obj, XmlElement xml)
		{
			for (int i = 0; i < obj.conditions.length; i++)
				xml.add(obj.conditions[i], ELEMENT_TERMINATION_CONDITION);
		}

		/** @see javolution.xml.XmlFormat#parse(XmlElement) */
		@Override
		public XorCondition parse(XmlElement xml)
		{
			ArrayList<ICondition> list = new ArrayList<ICondition>();
			// Children are read in document order until none remain, so the array keeps the
			// serialized order.
			while (xml.hasNext())
				list.add((ICondition) xml.getNext());

			ICondition[] contitions = new ICondition[list.size()];
			contitions = list.toArray(contitions);
			return new XorCondition(contitions);
		}
	};

	public XorCondition()
	{
	}

	public XorCondition(ICondition[] conditions)
	{
		this.conditions = conditions;
	}

	/** @see ICondition#isSatisfied() */
	@Override
	public boolean isSatisfied()
	{
		// XOR from false gives parity: if the children report true, false, true, the result is
		// false. Every non-null child is evaluated, and null entries are skipped.
		boolean ret = false;
		for (int i = 0; i < conditions.length; i++)
			if (conditions[i] != null)
				ret ^= conditions[i].isSatisfied();
		return ret;
	}

}
