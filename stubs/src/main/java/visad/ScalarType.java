// Stand-in for the VisAD class visad.ScalarType, written for this project: it keeps values but draws nothing.
package visad;

/** A named one-component type. */
public abstract class ScalarType extends MathType {
  private final String name;

  ScalarType(String name) { this.name = name; }

  @Override public String toString() { return name; }
}
