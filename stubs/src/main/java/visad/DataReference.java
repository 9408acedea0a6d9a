// Stand-in for the VisAD class visad.DataReference, written for this project: it keeps values but draws nothing.
package visad;

import java.rmi.RemoteException;

/** A named holder of one {@link Data} value. */
public interface DataReference {
  void setData(Data data) throws VisADException, RemoteException;

  /** The data held, or null. */
  Data getData();
}
