// Stand-in for the VisAD class visad.util.RangeWidget, written for this project: it keeps values but draws nothing.
package visad.util;

import java.rmi.RemoteException;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import visad.ScalarMap;
import visad.VisADException;

/** Shows a map's range in two text fields; Enter in either sets the map's range. */
public class RangeWidget extends JPanel {
  private final ScalarMap map;
  private final JTextField lo = new JTextField(8), hi = new JTextField(8);

  public RangeWidget(ScalarMap map) throws VisADException {
    if (map == null) throw new VisADException("RangeWidget: map may not be null");
    this.map = map;
    add(new JLabel("Min:"));
    add(lo);
    add(new JLabel("Max:"));
    add(hi);
    showRange(map.getRange());
    map.addScalarMapListener(e -> showRange(map.getRange()));
    lo.addActionListener(e -> apply());
    hi.addActionListener(e -> apply());
  }

  private void showRange(double[] r) {
    lo.setText(Double.toString(r[0]));
    hi.setText(Double.toString(r[1]));
  }

  private void apply() {
    try {
      map.setRange(Double.parseDouble(lo.getText().trim()), Double.parseDouble(hi.getText().trim()));
    } catch (NumberFormatException | VisADException | RemoteException e) {
      showRange(map.getRange());
    }
  }
}
