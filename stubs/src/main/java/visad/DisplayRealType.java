// Stand-in for the VisAD class visad.DisplayRealType, written for this project: it keeps values but draws nothing.
package visad;

/** A display quantity that data may be mapped to (see {@link Display}). */
public class DisplayRealType extends ScalarType {
  DisplayRealType(String name) { super(name); }

  @Override RealType[] realComponents() { return new RealType[0]; }
}
