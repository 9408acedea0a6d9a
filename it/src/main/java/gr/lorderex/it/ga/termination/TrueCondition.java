/*
 * Termination condition whose isSatisfied always returns true, holding no state.
 */
package gr.lorderex.it.ga.termination;

import gr.lorderex.it.util.annotations.Hide;

@Hide
public final class TrueCondition implements ICondition
{

	/** @see ICondition#isSatisfied() */
	@Override
	public boolean isSatisfied()
	{
		return true;
	}

}
