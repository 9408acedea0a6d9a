// Stand-in for the VisAD class visad.Integer2DSet, written for this project: it keeps values but draws nothing.
package visad;

/** The integer grid 0..n1-1 by 0..n2-1; the first coordinate varies fastest. */
public class Integer2DSet extends Set {
  private final int n1, n2;

  public Integer2DSet(MathType type, int n1, int n2) throws VisADException {
    super(type, 2);
    this.n1 = checkCount(n1);
    this.n2 = checkCount(n2);
  }

  @Override int length() { return n1 * n2; }

  @Override int dimension() { return 2; }

  @Override double coordinate(int dim, int index) { return dim == 0 ? index % n1 : index / n1; }
}
