/*
 * Termination condition whose isSatisfied always returns false, holding no state.
 */
package gr.lorderex.it.ga.termination;

import gr.lorderex.it.util.annotations.Hide;

@Hide
public final class FalseCondition implements ICondition
{

	/** @see ICondition#isSatisfied() */
	@Override
	public boolean isSatisfied()
	{
		return false;
	}

}
