/*
 * Walks a tree of termination conditions depth-first, parent before children, and collects every
 * node whose class matches the given one, in visit order.
 */
package gr.lorderex.it.ga.termination;

import java.util.List;
import java.util.Vector;

public final class ConditionFinder
{
	
	public static final List<ICondition> search(ICondition root, Class condition)
	{
		List<ICondition> list = new Vector<ICondition>();
		search(root, condition, list);
		return list;
	}
	
	private static final void search(ICondition current, Class condition, List<ICondition> list)
	{
		// Exact class equality is used, so instances of subclasses of the given class are not
		// collected.
		if (current.getClass().equals(condition))
			list.add(current);
		
		if (current instanceof IMultipleCondition)
		{
			ICondition[] conditions = ((IMultipleCondition) current).getConditions();
			for (ICondition curr : conditions)
				search(curr, condition, list);
		}
		
	}

}
