// Stand-in for the VisAD class visad.ControlEvent, written for this project: it keeps values but draws nothing.
package visad;

import java.util.EventObject;

/** A change of a {@link Control}. */
public class ControlEvent extends EventObject {
  public ControlEvent(Control control) { super(control); }
}
