// Stand-in for the VisAD class visad.ScalarMap, written for this project: it keeps values but draws nothing.
package visad;

import java.rmi.RemoteException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Maps a data quantity to a display quantity and holds its range: NaN,NaN until the display
 * autoscales it or {@link #setRange} is called; after setRange, autoscaling leaves it alone.
 */
public class ScalarMap {
  private final ScalarType scalar;
  private final DisplayRealType displayScalar;
  private final List<ScalarMapListener> listeners = new CopyOnWriteArrayList<>();
  private volatile double[] range = {Double.NaN, Double.NaN};
  private volatile boolean userRange;
  private String scalarName;
  private float[] scaleColor;
  private boolean scaleEnable = true;

  public ScalarMap(ScalarType scalar, DisplayRealType displayScalar) throws VisADException {
    if (scalar == null || displayScalar == null) throw new VisADException("ScalarMap: arguments may not be null");
    this.scalar = scalar;
    this.displayScalar = displayScalar;
    this.scalarName = scalar.toString();
  }

  /** Returns {lo, hi}. */
  public double[] getRange() { return range.clone(); }

  public DisplayRealType getDisplayScalar() { return displayScalar; }

  public void addScalarMapListener(ScalarMapListener listener) {
    if (listener != null && !listeners.contains(listener)) listeners.add(listener);
  }

  public void removeScalarMapListener(ScalarMapListener listener) { listeners.remove(listener); }

  /** Sets the range; autoscaling no longer changes it. Notifies the listeners. */
  public void setRange(double lo, double hi) throws VisADException, RemoteException {
    userRange = true;
    changeRange(lo, hi);
  }

  /** Re-enables autoscaling after setRange; the range stays until the display autoscales it. */
  public void resetAutoScale() { userRange = false; }

  public void setScalarName(String name) { scalarName = name; }

  public void setScaleColor(float[] color) throws VisADException {
    if (color == null || color.length != 3) throw new VisADException("ScalarMap.setScaleColor: need 3 components");
    scaleColor = color.clone();
  }

  public void setScaleEnable(boolean enable) { scaleEnable = enable; }

  ScalarType getScalar() { return scalar; }

  /** Range found by autoscaling; ignored once the user has set a range. */
  void autoRange(double lo, double hi) throws VisADException, RemoteException {
    double[] r = range;
    if (!userRange && (r[0] != lo || r[1] != hi)) changeRange(lo, hi);
  }

  private void changeRange(double lo, double hi) throws VisADException, RemoteException {
    range = new double[] {lo, hi};
    ScalarMapEvent event = new ScalarMapEvent(this);
    for (ScalarMapListener l : listeners) l.mapChanged(event);
  }

  @Override public String toString() { return scalarName + " -> " + displayScalar; }
}
