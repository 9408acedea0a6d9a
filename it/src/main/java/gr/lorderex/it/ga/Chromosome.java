package gr.lorderex.it.ga;

import gr.lorderex.it.ga.representation.genes.IGene;

import javolution.realtime.Realtime;
import javolution.realtime.RealtimeObject;

/**
 * Implementation of the {@link IChromosome} interface.
 * @param <G> the type of genes in this chromosome. Must be
 * a class implementing {@link IGene}
 */
public class Chromosome<G extends IGene> extends RealtimeObject implements IChromosome<G> {
   
   /**
    * The genes of this chromosome.
    */
   private G[] genes = null;
   
   /**
    * The fitness value for this chromosome. Default value is NaN
    */
   private double fitnessValue = Double.NaN;

   /**
    * RealtimeObject factory for this class.
    */
   @SuppressWarnings("unchecked")
   private static final Factory<Chromosome> FACTORY = new Factory<Chromosome>() {
      protected Chromosome create() {
         return new Chromosome();
      }
   };

   /**
    * Null factory method.
    * @return a new Chromosome instance.
    */
   public static Chromosome create() {
      return FACTORY.object();
   }

   /**
    * Factory method that receives as argument the length of the chromosome
    * @param length the length of this chromosome. Must be positive integer
    * @return a new Chromosome instance
    */
   @SuppressWarnings("unchecked")
   public static Chromosome create(int length) {
      // Pooled instances may keep an earlier genes array. It is replaced only when the length
      // differs, and old entries stay until overwritten.
      final Chromosome ret = FACTORY.object();
      if (ret.genes == null || ret.genes.length != length) {
         ret.genes = new IGene[length];
      }
      return ret;
   }

   /**
    * Null Constructor
    */
   private Chromosome() {
   }

   /**
    * Locks this object and all the contained Genes
    * @see javolution.realtime.Realtime#lockObj()
    */
   public synchronized void lockObj() {
      // Moving to the outer space keeps the chromosome from being recycled when the pool context
      // exits. Each gene is locked too, so every slot must be non-null.
      move(Realtime.ObjectSpace.OUTER);
      for (int i = 0; i < genes.length; i++) {
         genes[i].lockObj();
      }
   }

   /**
    * Unlocks the object. After a call to this method
    * the object is allowed to be garbage collected.
    * @see javolution.realtime.Realtime#unlockObj()
    */
   public synchronized void unlockObj() {
      move(Realtime.ObjectSpace.STACK);
      for (int i = 0; i < genes.length; i++) {
         genes[i].unlockObj();
      }
   }

   /**
    * @see gr.lorderex.it.ga.IChromosome#setGene(int, gr.lorderex.it.ga.representation.genes.IGene)
    */
   public void setGene(final int locus, final G gene) {
      checkLocus(locus);
      // The gene must have exactly the runtime class of the gene at locus 0, so a null or a
      // subclass is rejected. Locus 0 must already hold a gene.
      if (gene != null && gene.getClass().equals(genes[0].getClass())) {
         genes[locus] = gene;
      } else {
         throw new ClassCastException("Insertion not possible: different types");
      }
   }

   /**
    * @see gr.lorderex.it.ga.IChromosome#getGene(int)
    */
   public G getGene(final int locus) {
      checkLocus(locus);
      return genes[locus];
   }

   /**
    * @see gr.lorderex.it.ga.IChromosome#setGenes(gr.lorderex.it.ga.representation.genes.IGene[])
    */
   public void setGenes(final IGene[] genes) {
      // The given array is stored as is, with an unchecked cast.
      this.genes = (G[])genes;
   }

   /**
    * @see gr.lorderex.it.ga.IChromosome#getGenes()
    */
   public G[] getGenes() {
      return genes;
   }

   /**
    * @see gr.lorderex.it.ga.IChromosome#setFitnessValue(double)
    */
   public void setFitnessValue(final double value) {
      fitnessValue = value;
   }

   /**
    * @see gr.lorderex.it.ga.IChromosome#getFitnessValue()
    */
   public double getFitnessValue() {
      return fitnessValue;
   }

   /**
    * @see gr.lorderex.it.ga.IChromosome#length()
    */
   public int length() {
      return genes.length;
   }

   /**
    * @see gr.lorderex.it.ga.IChromosome#hashCode()
    */
   public int hashCode() {
      // Same scheme as List.hashCode, for example genes hashing to 2 and 5 give 31*(31*1+2)+5 =
      // 1028. Fitness is not included.
      int hashCode = 1;
      for (int i = 0; i < genes.length; i++) {
         hashCode = 31 * hashCode + genes[i].hashCode();
      }
      return hashCode;
   }

   /**
    * @see gr.lorderex.it.ga.IChromosome#copy()
    */
   public synchronized IChromosome copy() {
      // Deep copy: each gene is copied and the fitness value carried over. The result comes from
      // the pool.
      final Chromosome ret = Chromosome.create(genes.length);
      final IGene[] ngenes = ret.genes;
      for (int i = 0; i < genes.length; i++) {
         ngenes[i] = genes[i].copy();
      }
      ret.fitnessValue = fitnessValue;
      return ret;
   }

   /**
    * Checks if the locus parameter is valid
    * @param locus the locus to check
    * @throws IllegalArgumentException when locus is not valid
    */
   private final void checkLocus(final int locus) {
      // Valid loci are 0 to length-1.
      if (locus < 0 || locus >= genes.length) {
         throw new IllegalArgumentException("locus value (=" + locus + ") " + "must be positive" + " integer and less than chromosome's legnth (= " + genes.length + ")");
      }
   }
}
