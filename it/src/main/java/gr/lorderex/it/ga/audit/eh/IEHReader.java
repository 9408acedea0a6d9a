package gr.lorderex.it.ga.audit.eh;

import gr.lorderex.it.ga.configuration.IConfiguration;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * All integer values in multi-byte formats
 * (short, int, long, etc) are stored in "big endian" format, 
 * i.e. network byte order, most significant byte first. For single byte
 * value, it's of notation 0x00 ~ 0xFF. 
 * 
 * The overall EH layout: => everything = file header + generation header + population header + chromosome data<br> 
 * [HEADER]:: [
 * "EH"
 * (2 bytes),
 * (25 bytes) titleOfEH, 
 * (int) number of generation 
 * (int) serialVersion
 * (int) bit length of 1st tuple value (chromosome vector)
 * (int) bit length of 2nd tuple value (fitness vector)
 * (int) chromosome dimension length (represents the number of multitude objective values; like the number of objectives)
 * (byte) indicate if this is a full EH (=1) or just a smal part of a full EH (=0) if the value is 0 then the following from this point are ignored
 * (long) population offset start
 * (long) chromosome data offset start
 * (long) EHFittest data offset start
 * ]
 * 
 * After the file header come generations content:<p>
 * [GENERATION_HEADER]:: [
 * (long) length of population data
 * (long) length of chromosome data
 * ]
 * [Population]
 * [Chromosome_Data]
 * ...
 * [Chromosome_Data]
 * 
 * 
 * After all generations come the fittest chromosomes:<p>
 * [FITTEST_CHROMOSOMES]:: [
 * (int) length of data 
 * [CHROMOSOME]
 * [CHROMOSOME]
 * ...
 * [CHROMOSOME]
 * ]
 */


public interface IEHReader {

	/**
	 * For reading 1 v header(Generation Header)= uses 8 bytes<br>
	 * that maps the length of EHData
	 * 
	 * @param generation index of EHData
	 * @throws IOException 
	 */

	public abstract ByteBuffer loadGenerationData(int generation) throws IOException;
	/**
	 * Loads only the population part of the given generation.
	 */
	public abstract ByteBuffer loadPopulationData(int generation) throws IOException;

	/**
	 * Loads the data of one chromosome by its id within a generation; implementations that cannot
	 * extract single chromosomes throw EHNotSupportedDataExtraction.
	 */
	public abstract ByteBuffer loadChromosomeData(int id, int generation) throws EHNotSupportedDataExtraction, IOException;

	
	/**
	 * For random access of chromosome data from file start
	 * can be used by 1 thread since it stores chromosome data in a buffer
	 * 
	 * @param generationId Generation id of the Chromosome on File
	 * 
	 * @return ByteBuffer 
	 * 
	 * @throws IOException
	 */
	public abstract ByteBuffer loadFittestChromosomeData(int generationId) throws IOException;


	/**
	 * Channel the history file is read through; closing it ends all further loads.
	 */
	public abstract FileChannel getFcin();

	/**
	 * Parsed file header as laid out above.
	 */
	public abstract EHFileHeader getHeaderInfo();

	/**
	 * Decoder for the gene bytes inside chromosome data.
	 */
	public abstract IEHGenesIO getGenesReader();

	public abstract IConfiguration getConfiguration();

	/**
	 * File offset where generation data starts, right after the file header.
	 */
	public abstract long getStartEHData();

	/**
	 * File offset where generation data ends and the fittest chromosomes begin.
	 */
	public abstract long getEndEHData();

	/**
	 * Size in bytes of one chromosome record.
	 */
	public abstract int getChromosomeDataSize();


	public abstract int getNumberOfGenerations();
	
	/**
	 * Number of chromosomes in each generation.
	 */
	public abstract int getPopulationLength();

	public abstract void close() throws IOException;

	/**
	 * Should be called to get the Iterator for reading the fitness of chromosome of each generation
	 */
	public abstract IChromosomeFitnessIterator getChromosomeFitnessIterator();

	/**
	 * Returns an iterator that reads the fittest chromosome for each generation
	 */
	public abstract IFittestChromosomeIterator getBestChromosomeIterator();

	/**
	 * Current read position in the file channel.
	 */
	public abstract long currentPosition();

	/**
	 * 
	 * @return an object capable of supporting state requests from the evolutionary process.
	 */
	public abstract IEHStateOfEA getState();

	/**
	 * 
	 * @return an object capable of supporting history course requests. Values are based on the fittest chromosome
	 */
	public abstract IEHCourseOfEA getCource();


	



}
