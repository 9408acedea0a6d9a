// Stand-in for the VisAD class visad.ScalarMapListener, written for this project: it keeps values but draws nothing.
package visad;

import java.rmi.RemoteException;

/** Told when a {@link ScalarMap}'s range changes. */
public interface ScalarMapListener {
  /**
   * Only mapChanged is declared here; VisAD's interface also declares controlChanged for events
   * about the map's controls.
   */
  void mapChanged(ScalarMapEvent event) throws VisADException, RemoteException;
}
