// Stand-in for the VisAD class visad.util.SelectRangeWidget, written for this project: it keeps values but draws nothing.
package visad.util;

import java.awt.Dimension;
import java.rmi.RemoteException;
import javax.swing.JPanel;
import visad.ControlEvent;
import visad.ControlListener;
import visad.ScalarMap;
import visad.ScalarMapEvent;
import visad.ScalarMapListener;
import visad.VisADException;

/**
 * Keeps a selected interval [minValue, maxValue] within its map's range (0..1 while unknown).
 * When a map it listens to changes range, the selection becomes that range (setValues).
 */
public class SelectRangeWidget extends JPanel implements ControlListener, ScalarMapListener {
  protected float minValue, maxValue;
  protected int minGrip, maxGrip;
  protected boolean lSlideMoved, rSlideMoved, textChanged;
  private final ScalarMap map;
  private float lower, upper;

  public SelectRangeWidget(ScalarMap map) throws VisADException, RemoteException {
    if (map == null) throw new VisADException("SelectRangeWidget: map may not be null");
    this.map = map;
    double[] r = map.getRange();
    boolean known = !Double.isNaN(r[0]) && !Double.isNaN(r[1]);
    lower = minValue = known ? (float) r[0] : 0f;
    upper = maxValue = known ? (float) r[1] : 1f;
    setPreferredSize(new Dimension(200, 40));
    map.addScalarMapListener(this);
  }

  /** The pixel position of {@code value} on a slider {@code width} pixels wide. */
  protected int valueToGrip(float value, int width) {
    if (!(upper > lower)) return 0;
    int g = Math.round((value - lower) / (upper - lower) * width);
    return Math.max(0, Math.min(width, g));
  }

  /** Sets the selected interval. */
  public void setValues(float lo, float hi) {
    int w = getSize().width;
    minValue = lo;
    maxValue = hi;
    int g = valueToGrip(lo, w);
    lSlideMoved = g != minGrip;
    minGrip = g;
    g = valueToGrip(hi, w);
    rSlideMoved = g != maxGrip;
    maxGrip = g;
    textChanged = true;
    repaint();
  }

  /** A change of its own map's range also moves the slider's ends. */
  @Override public void mapChanged(ScalarMapEvent event) throws VisADException, RemoteException {
    ScalarMap m = event.getScalarMap();
    double[] r = m.getRange();
    if (Double.isNaN(r[0]) || Double.isNaN(r[1])) return;
    if (m == map) {
      lower = (float) r[0];
      upper = (float) r[1];
    }
    setValues((float) r[0], (float) r[1]);
  }

  @Override public void controlChanged(ControlEvent event) throws VisADException, RemoteException {
    repaint();
  }
}
