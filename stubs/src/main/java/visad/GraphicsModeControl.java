// Stand-in for the VisAD class visad.GraphicsModeControl, written for this project: it keeps values but draws nothing.
package visad;

import java.rmi.RemoteException;

/** Graphics settings of a display; they are only kept. */
public class GraphicsModeControl extends Control {
  private boolean pointMode, scaleEnable, textureEnable = true;
  private float pointSize = 1f;

  GraphicsModeControl() {}

  public void setPointMode(boolean mode) throws VisADException, RemoteException { pointMode = mode; }

  public void setPointSize(float size) throws VisADException, RemoteException {
    if (!(size > 0)) throw new VisADException("GraphicsModeControl.setPointSize: size must be positive");
    pointSize = size;
  }

  public void setScaleEnable(boolean enable) throws VisADException, RemoteException { scaleEnable = enable; }

  public void setTextureEnable(boolean enable) throws VisADException, RemoteException { textureEnable = enable; }
}
