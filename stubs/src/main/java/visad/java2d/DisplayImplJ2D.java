// Stand-in for the VisAD class visad.java2d.DisplayImplJ2D, written for this project: it keeps values but draws nothing.
package visad.java2d;

import java.rmi.RemoteException;
import visad.DisplayImpl;
import visad.VisADException;

/** A 2D display: the plain {@link DisplayImpl} stand-in. */
public class DisplayImplJ2D extends DisplayImpl {
  private boolean autoAspect;

  public DisplayImplJ2D(String name) throws VisADException, RemoteException { super(name); }

  public void setAutoAspect(boolean auto) { autoAspect = auto; }
}
