// Stand-in for the VisAD class visad.Data, written for this project: it keeps values but draws nothing.
package visad;

/** Any value that a {@link DataReference} can hold. */
public interface Data {}
