// Stand-in for the VisAD class visad.Set, written for this project: it keeps values but draws nothing.
package visad;

/** A finite set of sample points of a domain. */
public abstract class Set {
  private final MathType type;

  Set(MathType type, int dimension) throws VisADException {
    if (type != null && type.realComponents().length != dimension)
      throw new VisADException("Set: type " + type + " does not have " + dimension + " real component(s)");
    this.type = type;
  }

  /** Number of samples. */
  abstract int length();

  /** Number of coordinates of each sample. */
  abstract int dimension();

  /** Coordinate {@code dim} of sample {@code index}. */
  abstract double coordinate(int dim, int index);

  static int checkCount(int n) throws VisADException {
    if (n < 1) throw new VisADException("Set: number of samples must be positive, was " + n);
    return n;
  }
}
