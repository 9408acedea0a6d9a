// Stand-in for the VisAD class visad.DisplayImpl, written for this project: it keeps values but draws nothing.
package visad;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JPanel;

/**
 * A display: keeps its ScalarMaps and data references and autoscales the maps from the data.
 * Autoscaling gives each map on a RealType, unless its range was set with ScalarMap.setRange,
 * the min and max of that RealType's values (domain coordinates or non-NaN samples) over all
 * FlatFields referenced by this display.
 */
public abstract class DisplayImpl {
  private record Link(DataReference ref, ConstantMap[] constants) {}

  private final String name;
  private final List<ScalarMap> maps = new CopyOnWriteArrayList<>();
  private final List<Link> links = new CopyOnWriteArrayList<>();
  private final GraphicsModeControl graphicsModeControl = new GraphicsModeControl();
  private final DisplayRenderer renderer = new DisplayRenderer(this);
  private final JPanel component = new JPanel();

  protected DisplayImpl(String name) throws VisADException, RemoteException {
    if (name == null) throw new VisADException("DisplayImpl: name may not be null");
    this.name = name;
  }

  /** The blank panel standing for the display (the same one on every call). */
  public Component getComponent() { return component; }

  /** A blank image of the component's size, at least 1x1. */
  public BufferedImage getImage() {
    // This image stays blank, unlike VisAD, where the display's rendered scene is captured into
    // it.
    return new BufferedImage(Math.max(1, component.getWidth()), Math.max(1, component.getHeight()),
        BufferedImage.TYPE_INT_RGB);
  }

  public Vector<ScalarMap> getMapVector() { return new Vector<>(maps); }

  public DisplayRenderer getDisplayRenderer() { return renderer; }

  public GraphicsModeControl getGraphicsModeControl() { return graphicsModeControl; }

  public void addMap(ScalarMap map) throws VisADException, RemoteException {
    if (map == null) throw new VisADException("DisplayImpl.addMap: map may not be null");
    if (maps.contains(map)) throw new VisADException("DisplayImpl.addMap: map already added");
    maps.add(map);
  }

  public void addReference(DataReference ref) throws VisADException, RemoteException {
    addReference(ref, null);
  }

  public void addReference(DataReference ref, ConstantMap[] constants) throws VisADException, RemoteException {
    if (ref == null) throw new VisADException("DisplayImpl.addReference: reference may not be null");
    for (Link l : links)
      if (l.ref() == ref) throw new VisADException("DisplayImpl.addReference: reference already added");
    links.add(new Link(ref, constants == null ? null : constants.clone()));
    if (ref instanceof DataReferenceImpl impl) impl.addDisplay(this);
    autoscale();
  }

  public void removeAllReferences() throws VisADException, RemoteException {
    for (Link l : links)
      if (l.ref() instanceof DataReferenceImpl impl) impl.removeDisplay(this);
    links.clear();
  }

  /** Drops the references and maps. */
  public void destroy() throws VisADException, RemoteException {
    removeAllReferences();
    maps.clear();
  }

  /** Autoscales again (maps with a user-set range keep it). */
  public void reAutoScale() {
    try {
      autoscale();
    } catch (VisADException | RemoteException e) {
      System.err.println("DisplayImpl.reAutoScale: " + e);
    }
  }

  synchronized void autoscale() throws VisADException, RemoteException {
    for (ScalarMap map : maps) {
      if (!(map.getScalar() instanceof RealType type)) continue;
      double[] minMax = {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
      for (Link l : links)
        if (l.ref().getData() instanceof FlatField field) field.extent(type, minMax);
      if (minMax[0] <= minMax[1]) map.autoRange(minMax[0], minMax[1]);
    }
  }

  @Override public String toString() { return name; }
}
