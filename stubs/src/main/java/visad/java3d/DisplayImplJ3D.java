// Stand-in for the VisAD class visad.java3d.DisplayImplJ3D, written for this project: it keeps values but draws nothing.
package visad.java3d;

import java.rmi.RemoteException;
import visad.DisplayImpl;
import visad.VisADException;

/** A 3D display: the plain {@link DisplayImpl} stand-in (no Java 3D needed). */
public class DisplayImplJ3D extends DisplayImpl {
  public DisplayImplJ3D(String name) throws VisADException, RemoteException { super(name); }
}
