// Stand-in for the VisAD class visad.Integer1DSet, written for this project: it keeps values but draws nothing.
package visad;

/** The integers 0 .. length-1. */
public class Integer1DSet extends Set {
  private final int length;

  public Integer1DSet(MathType type, int length) throws VisADException {
    super(type, 1);
    this.length = checkCount(length);
  }

  @Override int length() { return length; }

  @Override int dimension() { return 1; }

  @Override double coordinate(int dim, int index) { return index; }
}
