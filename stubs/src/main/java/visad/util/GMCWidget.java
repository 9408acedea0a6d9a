// Stand-in for the VisAD class visad.util.GMCWidget, written for this project: it keeps values but draws nothing.
package visad.util;

import javax.swing.JPanel;
import visad.GraphicsModeControl;

/** A blank panel standing for the graphics-mode widget of a control. */
public class GMCWidget extends JPanel {
  private final GraphicsModeControl control;

  public GMCWidget(GraphicsModeControl control) { this.control = control; }
}
