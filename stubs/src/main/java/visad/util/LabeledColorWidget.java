// Stand-in for the VisAD class visad.util.LabeledColorWidget, written for this project: it keeps values but draws nothing.
package visad.util;

import java.rmi.RemoteException;
import javax.swing.JPanel;
import visad.ScalarMap;
import visad.VisADException;

/** A blank panel standing for the colour-table widget of a map. */
public class LabeledColorWidget extends JPanel {
  private final ScalarMap map;

  public LabeledColorWidget(ScalarMap map) throws VisADException, RemoteException {
    if (map == null) throw new VisADException("LabeledColorWidget: map may not be null");
    this.map = map;
  }
}
