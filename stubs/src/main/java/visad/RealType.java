// Stand-in for the VisAD class visad.RealType, written for this project: it keeps values but draws nothing.
package visad;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A named real quantity; one instance per name. */
public class RealType extends ScalarType {
  private static final Map<String, RealType> TYPES = new ConcurrentHashMap<>();

  private RealType(String name) { super(name); }

  /** Returns the RealType of that name, creating it on first use (null for a null name). */
  public static RealType getRealType(String name) {
    return name == null ? null : TYPES.computeIfAbsent(name, RealType::new);
  }

  @Override RealType[] realComponents() { return new RealType[] {this}; }
}
