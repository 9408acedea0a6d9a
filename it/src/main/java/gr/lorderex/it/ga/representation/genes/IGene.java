package gr.lorderex.it.ga.representation.genes;

import gr.lorderex.it.ga.Domain;

/** 
 * A gene is the unit of a genotype, which is a part of a chromosome.
 * It doesn't have to be a part of a genotype. The gene can occupy 
 * space in memory or contain a reference to the alleles. Every gene 
 * has an allele that can be represented as binary, integer, double etc.
 * Also, has an allele domain which defines the 
 * interval that allele can get.
 */
public interface IGene extends Comparable<IGene>{

	/**
	 * Sets the current allele on this gene. An object parameter to be generic
	 * regardless of the allele type that current gene has.
	 * 
	 * @param allele The allele
	 */
	void setAllele( Object allele );
	
	/**
	 * Returns the allele value.
	 * 
	 * @return The current allele of this gene
	 */
	Object getAllele( );

	/**
	 * Returns the size of the allele. Every Allele has a size, parameter
	 * that is taken into account in some crossover operators. For some
	 * implementations of the IGene interface (e.g. Integer, Long, etc), 
	 * the size should be 1.
	 * 
	 * @return The size of this allele
	 */
	int size();
	
	/**
	 * 
	 * @return a string with the representation of the gene
	 * as String in a human readable format (String).
	 */
	public String toStringRepresentation();
	
	/**
	 * Returns a hash code for this gene. The method must be implemented,
	 * should be the same with the hashcode of its allele.
	 * 
	 * @return a hashcode
	 */
	public int hashCode();
	
	/**
	 * Creates a clone of the current gene.
	 * @return The cloned gene
	 */
	public IGene copy();
	
	/**
	 * 
	 * @return the domain range of this gene
	 */
	public Domain getDomain();
	
	// maybe we don't need these methods
	void lockObj() ;
	/**
	 * Implementations move the object between OUTER and STACK object spaces of the realtime
	 * allocator.
	 */
	void unlockObj() ;
}
