package gr.lorderex.it.ga;

/**
 * This interface defines a chromosome initialization policy. Each implementation
 * of this interface specifies a method for initializing a population and hence
 * individuals. GAJLib provides the {@link InitializerAdapter}
 * class that can be used as a skeletal implementation of the {@link IInitializer}
 * interface so avoiding the need for a developer to implement all the uninteresting
 * methods that are not acutally used. This adapter implements do nothing operations.
 * So in order to implement a useable initializer it is required that the subclasses
 * override all the useful methods they need.
 * <p/>
 * Furthermore the implementations must conform to the configuration of the
 * algorithm so that the appropriate objects are put into the genes. For example
 * when the {@link #getAllele} method is called it has to return an integer
 * or a long integer according to the configuration.
 * <p/>
 * The implementations must also take into account the traits of the population
 * such as how many genes each chromosome carries and how many chromsomes the
 * populations itself is composed of.
 * 
 * @see gr.lorderex.it.ga.representation.IRepresentation
 */
public interface IInitializer {
   
   /**
    * Resets this initializer to its initial state.
    */
   public void reset();
   
   /**
    * Returns a boolean value as allele for a gene.
    * @param position the position of the allele in a chromosome.
    * @return a boolean value.
    */
   public boolean getBooleanAllele(final int position);
   
   /**
    * Returns an int value as allele for a gene.
    * @param position the position of the allele in a chromosome.
    * @return an int value.
    */
   public int getIntAllele(final int position);
   
   /**
    * Returns a long value as allele for a gene.
    * @param position the position of the allele in a chromosome.
    * @return a long value.
    */
   public long getLongAllele(final int position);
   
   /**
    * Returns a float value as allele for a gene.
    * @param position the position of the allele in a chromosome.
    * @return a float value.
    */
   public float getFloatAllele(final int position);
   
   /**
    * Returns a double value as allele for a gene.
    * @param position the position of the allele in a chromosome.
    * @return a double value.
    */
   public double getDoubleAllele(final int position);
   
   /**
    * Returns a the allel of a gene for the specified position.
    * @param position the position of the allele in a chromosome.
    * @return the allele type cab be acasted to the gene's allele value.
    * For example if allele type is a Boolean gene the implementation of
    * this method has to return a Boolean object.
    */
   public Object getAllele(final int position);
}
