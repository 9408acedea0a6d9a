// Stand-in for the VisAD class visad.Linear2DSet, written for this project: it keeps values but draws nothing.
package visad;

/** An evenly spaced grid, first..last in n steps on each axis; the first coordinate varies fastest. */
public class Linear2DSet extends Set {
  private final double first1, step1, first2, step2;
  private final int n1, n2;

  public Linear2DSet(double first1, double last1, int n1, double first2, double last2, int n2)
      throws VisADException {
    this(null, first1, last1, n1, first2, last2, n2);
  }

  public Linear2DSet(MathType type, double first1, double last1, int n1, double first2, double last2, int n2)
      throws VisADException {
    super(type, 2);
    this.n1 = checkCount(n1);
    this.n2 = checkCount(n2);
    this.first1 = first1;
    this.first2 = first2;
    step1 = n1 == 1 ? 0 : (last1 - first1) / (n1 - 1);
    step2 = n2 == 1 ? 0 : (last2 - first2) / (n2 - 1);
  }

  @Override int length() { return n1 * n2; }

  @Override int dimension() { return 2; }

  @Override double coordinate(int dim, int index) {
    return dim == 0 ? first1 + step1 * (index % n1) : first2 + step2 * (index / n1);
  }
}
