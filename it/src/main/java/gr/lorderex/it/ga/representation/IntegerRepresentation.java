/*
 * Models a chromosome of integer genes, each position with its own Domain, and turns it into
 * genes, bytes, XML and chart data. Gene values travel as 4-byte ints: EHIntegerGenesIO writes and
 * reads them in domain order, and byteLength gives the matching size. Two inner views read an
 * evolution history through an IEHReader. CourseOfEA gathers the fittest individual's genes of
 * every generation into one row. StateOfEA loads one generation at a time, caching it, to give
 * mean, fittest and per-individual gene values to VisAD FlatFields; all of them share the domains
 * array and chromosomeLength set in the constructor.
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
import gr.lorderex.it.ga.representation.genes.IGene;
import gr.lorderex.it.ga.representation.genes.IntegerGene;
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

@GUIConfiguration(IntegerRepresentationGUIConf.class)
public class IntegerRepresentation extends AbstractRepresentation<Integer> {

	private final static String ATTR_LENGTH = "Length";
	private final static String ELEMENT_DOMAIN = "Domain";
	
	/**
	 * this serves an integer by integer copy between gene arrays and ByteBuffer
	 */
	private final EHIntegerGenesIO genesWriter = new EHIntegerGenesIO();
	/**
	 * This array contains the domain of each gene in order
	 */
	private final Domain<Integer>[] domains;
	
	/**
	 * format writes the gene count and then one Domain element per gene; parse reads those
	 * elements in order and resolves them against the Length attribute.
	 */
	public final static XmlFormat<IntegerRepresentation> XML = new XmlFormat<IntegerRepresentation>(IntegerRepresentation.class) {
		@Override
		public void format(IntegerRepresentation obj, XmlElement xml) {
			xml.setAttribute(ATTR_LENGTH, obj.chromosomeLength);
			for (int i = 0; i < obj.domains.length; i++) {
				xml.add(obj.domains[i], ELEMENT_DOMAIN);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public IntegerRepresentation parse(XmlElement xml) {
			try {
				LocalContext.enter();
				int length = xml.getAttribute(ATTR_LENGTH, -1);
				Domain<Integer>[] domain = null;
				FastList<Domain<Integer>> list = FastList.newInstance();
				while (xml.hasNext()) {
					list.addLast((Domain<Integer>) xml.getNext());
				}
				domain = new Domain[list.size()];
				list.toArray(domain);
				// With at least one domain and a Length no larger than their count, the domains
				// are used as listed; with a larger Length and exactly one domain, that one Domain
				// object is shared by all genes, e.g. Length 5 gives five references to it;
				// anything else, such as no domains or Length 3 with two domains, is rejected.
				if (length <= list.size() && list.size() > 0) {
					length = list.size();
					domain = new Domain[length];
					list.toArray(domain);
				} else if (length >= list.size() && list.size() == 1) {
					domain = new Domain[length];
					Domain<Integer> tmpdomain = list.getFirst();
					for (int i = 0; i < length; i++) {
						domain[i] = tmpdomain;
					}
				} else {
					throw new IllegalArgumentException("Wrong configuration for " + IntegerRepresentation.class.getSimpleName());
				}

				return new IntegerRepresentation(domain);
			} finally {
				// Runs in finally so the context entered above is left even when a cast or the
				// configuration check throws.
				LocalContext.exit();
			}
		}
	};
	
	/**
	 * The array is kept as given and its length fixes the chromosome length; getDomains hands back
	 * this same array.
	 */
	public IntegerRepresentation(Domain<Integer>[] domain) {
		this.domains = domain;
		this.chromosomeLength = domain.length;
	}

	public IntegerGene nextGene(int index) {
		return IntegerGene.create(domains[index], initializer.getIntAllele(index));
	}

	public IntegerGene createGene(int index) {
		return IntegerGene.create(domains[index]);
	}

	public String getName() {
		return "IntegerRepresentation";
	}

	public Domain<Integer>[] getDomains() {
		return domains;
	}

	/**
	 * Four bytes per gene, matching the putInt/getInt calls in EHIntegerGenesIO; 10 genes give 40
	 * bytes.
	 */
	public int byteLength() {
		return 4 * domains.length;
	}

	public IEHGenesIO getGenesIO() {
		return genesWriter;
	}

	public IEHCourseOfEA getCourceOfEA(IEHReader reader) {
		return new CourseOfEA(reader);
	}
	
	public IEHStateOfEA getStateOfEA(IEHReader reader) {
		return new StateOfEA(reader);
	}

	private final class EHIntegerGenesIO implements IEHGenesIO {

		public void write(IGene[] genes, ByteBuffer buffer) {
			for (IGene gene : genes) {
				buffer.putInt(((IntegerGene) gene).getValue());
			}
		}

		public IGene[] read(ByteBuffer buffer) {
			// Integer division, so a limit of 41 passes for 10 domains while 36 does not; reading
			// starts at the current position.
			if (buffer.limit() / 4 != domains.length) {
				throw new IllegalArgumentException("invalid buffer length");
			}
			IGene[] genes = new IGene[domains.length];
			for (int i = 0; i < genes.length; i++) {
				genes[i] = IntegerGene.create(domains[i], buffer.getInt());
			}
			return genes;
		}
		
	}

	/**
	 * Gene i of generation g sits at NROWS*g+i, so with 3 genes generation 2 fills indices 6 to 8.
	 */
	private final class CourseOfEA extends AbstractEHCourseOfEA {

		private float[][] bestGenes;
		private final int NROWS;

		public CourseOfEA(IEHReader reader) {
			super(reader);
			NROWS = domains.length;
			bestGenes = new float[1][NROWS * reader.getNumberOfGenerations()];
		}

		@Override
		protected void currentFittestValues(ByteBuffer best, int generation) {
			for (int index = 0; index < NROWS; ++index) {
				bestGenes[0][NROWS * generation + index] = best.getInt();
			}
		}

		public void putFittestGeneValues(FlatField ff) throws RemoteException, VisADException {
			// The inherited calculation runs only while isCalculated is false; its IOException is
			// wrapped because this method may throw only RemoteException and VisADException.
			if (!isCalculated) {
				try {
					calculateValues();
				} catch (IOException e) {
					throw new RemoteException("Can't read the evolution history file", e);
				}
			}
			ff.setSamples(bestGenes);
		}
	}

	private final class StateOfEA extends AbstractEHStateOfEA {

		/**
		 * One-row arrays: meanValues and fittestValues hold one entry per gene, valuesOfAll one
		 * per gene of every individual.
		 */
		private float[][] meanValues;
		private float[][] fittestValues;
		private float[][] valuesOfAll;
		/**
		 * Min and max over the loaded generation's mean and fittest values; NaN until
		 * loadMeanFittest first succeeds, and returned by reference.
		 */
		private double[] ranges = new double[] { Double.NaN, Double.NaN };

		/**
		 * Generation now held in the matching arrays, -1 before any load; the two markers are kept
		 * apart because the loads use different reader calls.
		 */
		private int meanFittestGeneration = -1;
		private int varOfAllGeneration = -1;
		
		private EHFileHeader header;

		public StateOfEA(IEHReader reader) {
			super(reader);
			header = reader.getHeaderInfo();
			meanValues = new float[1][chromosomeLength];
			fittestValues = new float[1][chromosomeLength];
			valuesOfAll = new float[1][chromosomeLength * reader.getPopulationLength()];

			Arrays.fill(meanValues[0], 0);
			Arrays.fill(fittestValues[0], 0);
			Arrays.fill(valuesOfAll[0], 0);
		}

		public void putVariablesOfAll(FlatField ffMean, FlatField ffFittest, int generation) throws EHNotSupportedDataExtraction, RemoteException, VisADException {
			if (header.getType() != EHType.FULL.getCode()) {
				throw new EHNotSupportedDataExtraction("This method requires EH_TYPE_FULL Evolution History File");
			}
			checkGeneration(generation);
			// Caches by generation; on an IOException the cache marker stays unchanged, so the
			// next call retries, and the error is thrown on without setting the fields.
			if (meanFittestGeneration != generation) {
				try {
					loadMeanFittest(generation);
					meanFittestGeneration = generation;
				} catch (IOException e) {
					throw new RemoteException("Can't read the evolution history file", e);
				}
			}

			ffMean.setSamples(meanValues, false);
			ffFittest.setSamples(fittestValues, false);
		}

		public double[] getVariablesOfAllRanges() {
			return ranges;
		}

		public void putGeneValuesOfAll(FlatField ff, int generation) throws EHNotSupportedDataExtraction, RemoteException, VisADException {
			if (header.getType() != EHType.FULL.getCode()) {
				throw new EHNotSupportedDataExtraction("This method requires EH_TYPE_FULL Evolution History File");
			}
			checkGeneration(generation);
			if (varOfAllGeneration != generation) {
				try {
					loadValuesOfAll(generation);
					varOfAllGeneration = generation;
				} catch (IOException e) {
					throw new RemoteException("Can't read the evolution history file", e);
				}
			}
			ff.setSamples(valuesOfAll, false);
		}

		/**
		 * @param generation
		 *            it is assumed to be already checked
		 */
		private void loadMeanFittest(int generation) throws IOException {
			// Buffer layout read here: populationLength records of one double fitness followed by
			// chromosomeLength ints, then one more record of the same shape for the fittest
			// individual.
			ByteBuffer populationBuffer = reader.loadGenerationData(generation);
			/*
			 * first accumulate the gene values of the population to assist
			 * computing mean values of genes
			 */
			float value;
			int populationLength = reader.getPopulationLength();
			// meanValues first serves as the per-gene sum, so the previous generation's means must
			// be cleared.
			Arrays.fill(meanValues[0], 0);
			for (int i = 0; i < populationLength; i++) {
				// skip fitness value of each individual
				populationBuffer.getDouble();
				for (int gene = 0; gene < chromosomeLength; gene++) {
					meanValues[0][gene] += populationBuffer.getInt();
				}
			}
			float max, min;
			max = Integer.MIN_VALUE;
			min = Integer.MAX_VALUE;
			// skip fitness value of the fittest individual
			populationBuffer.getDouble();
			for (int gene = 0; gene < chromosomeLength; gene++) {
				float meanValue;
				// compute mean value of gene throughout the population
				value = populationBuffer.getInt();
				// Float sum divided by population size; 4 individuals summing to 10 give 2.5.
				meanValue = meanValues[0][gene] / populationLength;
				fittestValues[0][gene] = value;
				meanValues[0][gene] = meanValue;
				// Of each gene's mean and fittest value, the larger can raise max and the smaller
				// can lower min; e.g. mean 2.5 with fittest 4, then mean 1 with fittest 0, give
				// the range 0 to 4.
				if (meanValue > value) {
					if (max < meanValue)
						max = meanValue;
					if (min > value)
						min = value;
				} else {
					if (max < value)
						max = value;
					if (min > meanValue)
						min = meanValue;
				}
			}
			ranges[0] = min;
			ranges[1] = max;
		}

		private final void loadValuesOfAll(int generation) throws IOException {
			float value;
			// Reads population records only; gene g of individual i goes to chromosomeLength*i+g,
			// so with 3 genes individual 2's gene 1 lands at 7.
			ByteBuffer populationBuffer = reader.loadPopulationData(generation);
			final int populationLength = reader.getPopulationLength();
			for (int i = 0; i < populationLength; i++) {
				// skip double value of fittest value for each individual
				populationBuffer.getDouble();
				for (int gene = 0; gene < chromosomeLength; gene++) {
					value = populationBuffer.getInt();
					valuesOfAll[0][chromosomeLength * i + gene] = value;
				}
			}
		}

	}
}
