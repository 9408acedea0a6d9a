/*
 * Holds one Float domain per gene and uses it to create genes and to store them in
 * evolution-history buffers as 4-byte floats. It also reads saved runs back into VisAD FlatField
 * samples. The XML format writes the gene count and each domain, and parses them back, expanding a
 * single domain when a larger count is given. CourseOfEA collects the fittest genes of all
 * generations into one flat array. StateOfEA loads one generation at a time and keeps the last
 * loaded generation number to skip rereading it.
 */
package gr.lorderex.it.ga.representation;

import gr.lorderex.it.ga.Domain;
import gr.lorderex.it.ga.audit.eh.AbstractEHCourseOfEA;
import gr.lorderex.it.ga.audit.eh.AbstractEHStateOfEA;
import gr.lorderex.it.ga.audit.eh.EHFileHeader;
import gr.lorderex.it.ga.audit.eh.EHNotSupportedDataExtraction;
import gr.lorderex.it.ga.audit.eh.EHType;
import gr.lorderex.it.ga.audit.eh.IEHCourseOfEA;
import gr.lorderex.it.ga.audit.eh.IEHGenesIO;
import gr.lorderex.it.ga.audit.eh.IEHReader;
import gr.lorderex.it.ga.audit.eh.IEHStateOfEA;
import gr.lorderex.it.ga.representation.genes.FloatGene;
import gr.lorderex.it.ga.representation.genes.IGene;
import gr.lorderex.it.util.annotations.GUIConfiguration;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.rmi.RemoteException;
import java.util.Arrays;

import javolution.realtime.LocalContext;
import javolution.util.FastList;
import javolution.xml.XmlElement;
import javolution.xml.XmlFormat;

import visad.FlatField;
import visad.VisADException;

@GUIConfiguration(FloatRepresentationGUIConf.class)
public class FloatRepresentation extends AbstractRepresentation<Float>{
	
	/**
	 * The writer is an inner instance, so its read builds genes against this representation's
	 * domains.
	 */
	private final EHFloatGenesIO genesWriter = new EHFloatGenesIO();
	
	private final Domain<Float>[] domains;
	
	
	private static final String ATTR_LENGTH = "Length",
							    ELEMENT_DOMAIN = "Domain";
	
	public static final XmlFormat<FloatRepresentation> XML = new XmlFormat<FloatRepresentation>(FloatRepresentation.class) {
		
		@Override
		public void format(FloatRepresentation obj,XmlElement xml) {
			xml.setAttribute(ATTR_LENGTH, obj.chromosomeLength);
			for (int i = 0; i < obj.domains.length; i++) {
				xml.add(obj.domains[i], ELEMENT_DOMAIN);
			}
		}
		
		@Override
		public FloatRepresentation parse(XmlElement xml) {
			// LocalContext.exit sits in finally so each enter is paired even when parsing throws.
			try{
				LocalContext.enter();
				int length = xml.getAttribute(ATTR_LENGTH,-1);
				Domain<Float>[] domain = null;
				FastList<Domain<Float>> list = FastList.newInstance();
				while (xml.hasNext()) {
					list.addLast((Domain<Float>) xml.getNext());
				}
				domain = new Domain[list.size()];
				list.toArray(domain);
				// Length defaults to -1 when absent. If it is at most the number of Domain
				// children and there is at least one child, the children are used as they are, so
				// Length 3 or no Length with 3 domains gives 3 genes. Otherwise a single child
				// with a larger Length is repeated, so Length 5 with one domain gives five entries
				// sharing that Domain. Anything else, such as Length 5 with two domains or no
				// domains at all, throws IllegalArgumentException.
				if(length <= list.size() && list.size() > 0){
					length = list.size();
					domain = new Domain[length];
					list.toArray(domain);
				}
				else if(length >= list.size() && list.size() == 1){
					domain = new Domain[length];
					Domain<Float> tmpdomain = list.getFirst();
					for (int i = 0; i < length; i++) {
						domain[i] = tmpdomain;
					}
				}else{
					throw new IllegalArgumentException("Wrong configuration for FloatRepresentation");
				}
				return new FloatRepresentation(domain);
			}
			finally{
				LocalContext.exit();
			}	
		}
	};
	
	/**
	 * Keeps the given array itself, so getDomains returns that same array, and sets the chromosome
	 * length to the number of domains.
	 */
	public FloatRepresentation(Domain<Float>[] domain) {
		this.domains = domain;
		chromosomeLength = domain.length;
	}
	
	/**
	 * The index must lie within the domains array; the allele comes from the inherited initializer
	 * for the same index, while createGene builds the gene from the domain alone.
	 */
	@Override
	public FloatGene nextGene(int domainIndex) {
		return FloatGene.create(domains[domainIndex],initializer.getFloatAllele(domainIndex));
	}

	@Override
	public FloatGene createGene(int domainIndex) {
		return FloatGene.create(domains[domainIndex]);
	}

	@Override
	public String getName() {
		return "FloatRepresentation";
	}

	public Domain<Float>[] getDomains(){
		return domains;
	}

	/**
	 * Four bytes per float gene, matching EHFloatGenesIO; for example 3 genes take 12 bytes.
	 */
	@Override
	public int byteLength() {
		return 4*domains.length;
	}
	
	@Override
	public IEHGenesIO getGenesIO() {
		return genesWriter;
	}

	@Override
	public IEHCourseOfEA getCourceOfEA(IEHReader reader) {
		return new CourseOfEA(reader);
	}

	@Override
	public IEHStateOfEA getStateOfEA(IEHReader reader) {
		return new StateOfEA(reader);
	}
	
//--private classes-----------------------------------------------------------------------------------------------
	
	
	private final class EHFloatGenesIO implements IEHGenesIO{
		
		/**
		 * Genes are written in array order as 4-byte floats at the buffer's current position; a
		 * gene that is not a FloatGene makes the cast throw ClassCastException.
		 */
		@Override
		public void write(IGene[] genes,ByteBuffer buffer) {
			for (IGene gene : genes) {
				buffer.putFloat(((FloatGene) gene).getValue());
			}
		}
		
		@Override
		public IGene[] read(ByteBuffer buffer) {
			// Integer division lets any limit from 4n to 4n+3 pass for n domains, so 3 domains
			// accept limits 12 to 15; the genes are then read in domain order.
			if(buffer.limit()/4 != domains.length){
				throw new IllegalArgumentException("invalid buffer length");
			}
			IGene[] genes = new IGene[domains.length];
			for (int i = 0; i < genes.length; i++) {
				genes[i] = FloatGene.create(domains[i],buffer.getFloat());
			}
			return genes;
		}
	}
	
	private final class CourseOfEA extends AbstractEHCourseOfEA{
		
		private float[][] bestGenes;
		
		private final int NROWS;
		
		public CourseOfEA(IEHReader reader) {
			super(reader);
			NROWS = domains.length;
			// A single row holds each generation's genes back to back, with gene index of
			// generation g at NROWS*g+index; with 3 genes, generation 2 fills slots 6 to 8.
			bestGenes = new float[1][NROWS*reader.getNumberOfGenerations()];
		}

		@Override
		protected void currentFittestValues(ByteBuffer best, int generation) {
			for (int index = 0; index < NROWS; index++) {
				bestGenes[0][NROWS*generation+index] = best.getFloat();
			}
		}
		
		@Override
		public void putFittestGeneValues(FlatField ff) throws RemoteException, VisADException {
			// Values are computed lazily on first use. An IOException is thrown on, and the
			// samples are not set.
			if(!isCalculated){
				try{
					calculateValues();
				}catch(IOException e){
					throw new RemoteException("Can't read the evolution history file", e);
				}
			}
			ff.setSamples(bestGenes);
		}
	}

	private final class StateOfEA extends AbstractEHStateOfEA{
	
		private EHFileHeader header;
		
		private float[][] meanValues,
						  fittestValues,	
						  valuesOfAll;
		
		/**
		 * Bounds over the mean and fittest genes of the last generation loaded; both stay NaN
		 * until putVariablesOfAll has loaded one.
		 */
		private double[] ranges = {Double.NaN,Double.NaN};
		
		/**
		 * -1 means nothing is cached yet; each counter records the generation its arrays currently
		 * hold.
		 */
		private int meanFittestGeneration = -1,
					varOfAllGeneration = -1;
		
		public StateOfEA(IEHReader reader) {
			super(reader);
			header = reader.getHeaderInfo();
			meanValues = new float[1][chromosomeLength];
			fittestValues = new float[1][chromosomeLength];
			valuesOfAll = new float[1][chromosomeLength*reader.getPopulationLength()];
			Arrays.fill(meanValues[0],0.0f);
			Arrays.fill(fittestValues[0],0.0f);
			Arrays.fill(valuesOfAll[0], 0.0f);
		}
		
		@Override
		public void putVariablesOfAll(FlatField ffMean,FlatField ffFittest,int generation)throws EHNotSupportedDataExtraction, RemoteException, VisADException {
			// Both extraction methods accept only full-type history files, and other types throw
			// before anything is read.
			if(header.getType() != EHType.FULL.getCode()){
				throw new EHNotSupportedDataExtraction("This method requires EH_TYPE_FULL Evolution History File");
			}
			checkGeneration(generation);
			// The generation is marked loaded only if loading did not throw.
			if(meanFittestGeneration != generation){
				try{
					loadMeanFittest(generation);
					meanFittestGeneration = generation;
				}catch (IOException e) {
					throw new RemoteException("Can't read the evolution history file", e);
				}
			}
			ffMean.setSamples(meanValues,false);
			ffFittest.setSamples(fittestValues,false);
		}
		
		
		@Override
		public void putGeneValuesOfAll(FlatField ff,int generation)throws EHNotSupportedDataExtraction, RemoteException, VisADException {
			if(header.getType() != EHType.FULL.getCode()){
				throw new EHNotSupportedDataExtraction("This method requires EH_TYPE_FULL Evolution History File");
			}
			checkGeneration(generation);
			if(varOfAllGeneration != generation){
				try{
					loadValuesOfAll(generation);
					varOfAllGeneration = generation;
				}catch (IOException e) {
					throw new RemoteException("Can't read the evolution history file", e);
				}
			}
			ff.setSamples(valuesOfAll,false);
		}
		
		/**
		 * The buffer is read as one double fitness and chromosomeLength floats per individual,
		 * then the fittest's double fitness and its floats. Gene sums build up in meanValues,
		 * which is cleared first because it is reused across generations, and are divided by the
		 * population length in the second loop.
		 */
		private void loadMeanFittest(int generation) throws IOException{
			ByteBuffer populationBuffer = reader.loadGenerationData(generation);
			int populationLength = reader.getPopulationLength();
			Arrays.fill(meanValues[0],0.0f);
			for(int i = 0; i < populationLength; i++){
				populationBuffer.getDouble(); // fitness value
				for(int gene = 0; gene < chromosomeLength; gene++){
					meanValues[0][gene] += populationBuffer.getFloat();
				}
			}
			populationBuffer.getDouble(); // fittest fitness value
			// Starting from the extreme floats lets the first gene set both bounds.
			float min = Float.MAX_VALUE,
				  max = -Float.MAX_VALUE;
			for(int gene = 0; gene < chromosomeLength; gene++){
				float fittestValue = populationBuffer.getFloat();
				float meanValue = meanValues[0][gene] / populationLength;
				fittestValues[0][gene] = fittestValue;
				meanValues[0][gene] = meanValue;
				// widen the range with the larger value as max candidate and the smaller as min candidate
				if(meanValue > fittestValue){
					if(max < meanValue){
						max = meanValue;
					}
					if(min > fittestValue){
						min = fittestValue;
					}
				}else{
					if(max < fittestValue){
						max = fittestValue;
					}
					if(min > meanValue){
						min = meanValue;
					}
				}
			}
			// For example, genes with mean 2.0 and fittest 1.5, and with mean 0.5 and fittest 3.0,
			// give a range of 0.5 to 3.0.
			ranges[0] = min;
			ranges[1] = max;
		}
		
		@Override
		public double[] getVariablesOfAllRanges() {
			return ranges;
		}
		
		/**
		 * Reads through loadPopulationData, skips each fitness and copies the genes of individual
		 * i into slots chromosomeLength*i+gene; with 4 genes, individual 2 fills slots 8 to 11.
		 */
		private final void loadValuesOfAll(int generation) throws IOException {
			ByteBuffer populationBuffer = reader.loadPopulationData(generation);
			int populationLength = reader.getPopulationLength();
			for(int i = 0; i < populationLength; i++){
				populationBuffer.getDouble(); // fitness value
				for(int gene = 0; gene < chromosomeLength; gene++){
					valuesOfAll[0][chromosomeLength*i+gene] = populationBuffer.getFloat();
				}
			}
		}
	}
}
