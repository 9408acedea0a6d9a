package gr.lorderex.it.ga;

import gr.lorderex.it.ga.representation.genes.IGene;

import javolution.realtime.Realtime;

/**
 * Represents a Chromosome, which is an array of Genes.
 */
public interface IChromosome<G extends IGene> extends Realtime {
   
   /**
    * Sets the gene of the specified locus in this chromosome.
    * @param locus the locus of this gene. Must be positive integer.
    * @param gene the gene is to be set. Must be same Class object with
    * the other genes in the chromosome
    */
   public void setGene(final int locus, final G gene);

   /**
    * Returns the locus's gene of this chromosome.
    * @param locus a positive integer less than chromosome's length
    * @return the locus's gene
    */
   public G getGene(final int locus);

   /**
    * Sets the genes of this chromosome
    * @param genes The genes of this chromosome
    */
   public void setGenes(final IGene[] genes);

   /**
    * Returns an array containing the genes of this chromosome
    * @return this chromosome's genes
    */
   public IGene[] getGenes();

   /**
    * Sets the fitness value for this chromosome.
    * @param value the fitness measure to set for this Chromosome
    */
   public void setFitnessValue(final double value);

   /**
    * Returns the fitness value of this Chromosome.
    * @return the the fitness measure of this Chromosome
    */
   public double getFitnessValue();

   /**
    * Returns the length of this chromosome.
    * @return the length of this chromosome.
    */
   public int length();

   /**
    * Returns the hash code value for this object.
    * @return a hash code value for this object.
    */
   public int hashCode();

   /**
    * Returns a copy of this chromosome.
    * @return a copy of this chromosome.
    */
   public IChromosome copy();

   /**
    * Locks this object
    * @see Realtime#lockObj()
    */
   public void lockObj();
   
   /**
    * Unlocks this object.
    * @see Realtime#unlockObj()
    */
   public void unlockObj();
}
