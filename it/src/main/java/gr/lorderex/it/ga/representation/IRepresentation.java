package gr.lorderex.it.ga.representation;

import gr.lorderex.it.ga.Domain;
import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.audit.eh.IEHCourseOfEA;
import gr.lorderex.it.ga.audit.eh.IEHGenesIO;
import gr.lorderex.it.ga.audit.eh.IEHReader;
import gr.lorderex.it.ga.audit.eh.IEHStateOfEA;
import gr.lorderex.it.ga.representation.genes.IGene;

/**
 * <p>
 * This interface abstracts the notion of the on gene representataion. 
 * By it's implementations various methods of creating genes, and to some level chromosome.
 * </p>
 * <p>
 * @see gr.lorderex.it.ga.representation.genes.IGene
 * </p>
 * @param <T> 
 * {@link gr.lorderex.it.ga.representation.genes.IGene}
 */
public interface IRepresentation<T>{
	
	/**
	 * Creates and returns a gene for the given domain index. 
	 * For instance, if a chromosomes has four genes of different types and we want
	 * to create a gene for the third, so the domain index is 2 included.
	 * @param domainIndex The index of gene inside the chromosome.
	 * @return the created gene
	 */
	public IGene nextGene(final int domainIndex);
	
	/**
	 * Similar to the {@link #nextGene(int)} but genes returned here choose
	 * a simpler initiation. Mostly does not random input. The use of this gene is to fill 
	 * necessary places in chromosome, like two-point crossover defines.
	 * @param domainIndex The index of gene inside the chromosome.
	 * @return the created gene
	 */
	public IGene createGene(final int domainIndex);

	/**
	 * Creates and returns a chromosome. The chromosome is created as defined by the current representation
	 * and configuration.
	 * @return current chromosome
	 */
	public IChromosome nextChromosome();
	
	/**
	 * Similar to the {@link #nextChromosome()} but chromosomes returned here choose
	 * a simpler initiation. Mostly does not random input. The use of this is to fill 
	 * necessary places in population of simple individuals.
	 * @return the created chromosome
	 */
	public IChromosome createChromosome();
	
	/**
	 * @return the name representation
	 */
	public String getName();
	
	/**
	 * Defines the length of the chromosome.
	 * @return the number of genes in the chromosome
	 */
	public int length();
	
	/**
	 * Defines for each gene in the chromosome, the domain algorithm an boundaries of the phenotype.
	 * @return the domain of each gene
	 */
	public Domain[] getDomains();
	
	/**
	 * Defines the data length that each allele inside the chromosome uses.
	 * This information is used by statistical representation classes or EHIO to safely parse allele bytes.
	 * @return the byte length
	 */
	public int byteLength();
	
	/**
	 * Returns the reader and writer that move this representation's alleles between genes and
	 * history file bytes. Its sizes must agree with byteLength.
	 */
	public IEHGenesIO getGenesIO();
	
	/**
	 * Returns the per-generation history of the fittest gene values, read through the given
	 * reader.
	 */
	public IEHCourseOfEA getCourceOfEA(IEHReader reader);
	
	/**
	 * Returns snapshots of a single generation, such as mean, fittest and all-population values,
	 * read through the given reader.
	 */
	public IEHStateOfEA getStateOfEA(IEHReader reader);
	
}
