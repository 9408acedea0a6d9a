// Stand-in for the VisAD class visad.ScalarMapEvent, written for this project: it keeps values but draws nothing.
package visad;

import java.util.EventObject;

/** A change of a {@link ScalarMap}'s range. */
public class ScalarMapEvent extends EventObject {
  /**
   * Takes no event id here, while VisAD's ScalarMapEvent also tells the kind of change, such as an
   * autoscale or a manual one.
   */
  ScalarMapEvent(ScalarMap map) { super(map); }

  public ScalarMap getScalarMap() { return (ScalarMap) getSource(); }
}
