package gr.lorderex.it.ga;

import gr.lorderex.it.util.annotations.Hide;

/**
 * This adapter implements do nothing operations in all methods of the
 * {@link IInitializer} interface. Implementations of this class may be used
 * to intialize a genetic algorithm.
 * 
 * @see gr.lorderex.it.ga.representation.IRepresentation
 */
@Hide
public abstract class InitializerAdapter implements IInitializer {
   /**
    * Defaults return false, zero or null, so a subclass must override each allele method its
    * representation calls.
    */
   public void reset(){}
   public boolean getBooleanAllele(final int position){return false;}
   public int getIntAllele(final int position){return 0;}
   public long getLongAllele(final int position){return 0L;}
   public float getFloatAllele(final int position){return 0F;}
   public double getDoubleAllele(final int position){return 0D;}
   public Object getAllele(final int position){return null;}
}
