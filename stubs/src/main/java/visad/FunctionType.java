// Stand-in for the VisAD class visad.FunctionType, written for this project: it keeps values but draws nothing.
package visad;

/** The type of a function from a domain type to a range type. */
public class FunctionType extends MathType {
  private final RealType[] domain, range;

  public FunctionType(MathType domain, MathType range) throws VisADException {
    if (domain == null || range == null) throw new VisADException("FunctionType: domain and range may not be null");
    this.domain = domain.realComponents();
    this.range = range.realComponents();
    if (this.domain.length == 0 || this.range.length == 0)
      throw new VisADException("FunctionType: domain and range must be real types");
  }

  @Override RealType[] realComponents() { return new RealType[0]; }

  RealType[] domainComponents() { return domain; }

  RealType[] rangeComponents() { return range; }
}
