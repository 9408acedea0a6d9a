// Stand-in for the VisAD class visad.RealTupleType, written for this project: it keeps values but draws nothing.
package visad;

/** An ordered pair of RealTypes. */
public class RealTupleType extends MathType {
  private final RealType[] components;

  public RealTupleType(RealType a, RealType b) throws VisADException {
    if (a == null || b == null) throw new VisADException("RealTupleType: components may not be null");
    components = new RealType[] {a, b};
  }

  @Override RealType[] realComponents() { return components.clone(); }

  @Override public String toString() { return "(" + components[0] + ", " + components[1] + ")"; }
}
