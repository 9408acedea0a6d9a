// Stand-in for the VisAD class visad.MathType, written for this project: it keeps values but draws nothing.
package visad;

/** Base of the data types. */
public abstract class MathType {
  MathType() {}

  /** The real components of this type, in order (empty if it has none). */
  abstract RealType[] realComponents();
}
