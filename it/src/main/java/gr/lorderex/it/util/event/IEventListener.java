/*
 * Callback that EventManager invokes with the fired event's name and source.
 */
package gr.lorderex.it.util.event;

public interface IEventListener {

	void update(String eventName, Object source);

}
