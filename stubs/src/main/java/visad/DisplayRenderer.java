// Stand-in for the VisAD class visad.DisplayRenderer, written for this project: it keeps values but draws nothing.
package visad;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.rmi.RemoteException;

/** The renderer of a display; its settings are only kept. */
public class DisplayRenderer {
  private final DisplayImpl display;
  private Color background = Color.BLACK, box = Color.WHITE, cursor = Color.WHITE, foreground = Color.WHITE;
  private boolean boxOn = true;

  DisplayRenderer(DisplayImpl display) { this.display = display; }

  /** A blank image of the display component's size. */
  public BufferedImage getImage() { return display.getImage(); }

  /**
   * These setters only store the value, unlike VisAD, where they change the drawn display.
   */
  public void setBackgroundColor(Color c) throws RemoteException, VisADException { background = c; }

  public void setBoxColor(Color c) throws RemoteException, VisADException { box = c; }

  public void setBoxOn(boolean on) throws RemoteException, VisADException { boxOn = on; }

  public void setCursorColor(Color c) throws RemoteException, VisADException { cursor = c; }

  public void setForegroundColor(Color c) throws RemoteException, VisADException { foreground = c; }
}
