// Stand-in for the VisAD class visad.ControlListener, written for this project: it keeps values but draws nothing.
package visad;

import java.rmi.RemoteException;

/** Told when a {@link Control} changes. */
public interface ControlListener {
  void controlChanged(ControlEvent event) throws VisADException, RemoteException;
}
