/*
 * Callback that receives the IndexNavigator each time the navigator refreshes its index display.
 */
package gr.lorderex.it.gajvis.components;

public interface IIndexNavigationEventListener
{

	void navigationIndexChanged(IndexNavigator source);
}
