package gr.lorderex.it.ga.termination;

/**
 * A composite whose children can be searched by ConditionFinder and configured together.
 */
public interface IMultipleCondition extends ICondition
{
	
	/** Sets the list of conditions for this Condition. */
	public void setConditions(ICondition[] conditions);
	
	/** Gets the list of conditions for this Condition. */
	public ICondition[] getConditions();
	

}
