package gr.lorderex.it.ga.termination;

/**
 * A ICondition is the main interface that should be implemented in order to
 * provide termination conditions.
 * 
 */
public interface ICondition
{
	/**
	 * Performs the termination conditions.
	 * 
	 * @return <code>true</code> when the execution should be terminated or
	 *         <code>false</code> otherwise.
	 */
	public boolean isSatisfied();
}
