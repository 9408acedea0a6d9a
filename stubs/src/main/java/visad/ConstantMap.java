// Stand-in for the VisAD class visad.ConstantMap, written for this project: it keeps values but draws nothing.
package visad;

/** A constant value for a display quantity (e.g. a colour component) of one data reference. */
public class ConstantMap {
  private final double value;
  private final DisplayRealType displayScalar;

  public ConstantMap(double value, DisplayRealType displayScalar) throws VisADException {
    if (displayScalar == null) throw new VisADException("ConstantMap: display type may not be null");
    this.value = value;
    this.displayScalar = displayScalar;
  }

  @Override public String toString() { return displayScalar + " = " + value; }
}
