/*
 * Represents chromosomes as one binary-encoded gene per Domain and converts stored gene bits back
 * to numbers for evolution-history views. The constructor computes the bits for each gene and
 * picks a decoder for each domain from the numeric type of its lower bound. XML parsing rebuilds
 * the domain array and calls this constructor. Genes go into and out of byte buffers as one long
 * each. CourseOfEA and StateOfEA read those records through an IEHReader, decode each long, and
 * pass the values to VisAD FlatFields.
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
import gr.lorderex.it.ga.representation.genes.BinaryGene;
import gr.lorderex.it.ga.representation.genes.IGene;
import gr.lorderex.it.util.BinaryUtils;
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

/**
 * <p>
 * This class defines the representation of a binary chromosome which consists of {@see BinaryGenes}. A BinaryGene
 * represents an numeric value which is encoded in binary format. The range of a gene is defined by a {@link Domain}.
 * <br>
 * The decoding is handled by a per domain defined {@see Decoder}.
 * </p>
 */
@GUIConfiguration(value = BinaryRepresentationGUIConf.class)
public class BinaryRepresentation extends AbstractRepresentation<Long> {
	// commons
	private static final String ATTR_LENGTH = "Length";
	private static final String ELEMENT_DOMAIN = "Domain";
	public static final XmlFormat<BinaryRepresentation> XML = new XmlFormat<BinaryRepresentation>(
			BinaryRepresentation.class) {
		@Override
		public void format(BinaryRepresentation obj, XmlElement xml) {
			// Writes the length attribute, then each domain as a child element in gene order.
			xml.setAttribute(ATTR_LENGTH, obj.chromosomeLength);
			for (int i = 0; i < obj.domains.length; i++) {
				xml.add(obj.domains[i], ELEMENT_DOMAIN);
			}
		}

		@Override
		public BinaryRepresentation parse(XmlElement xml) {
			Domain[] domains = null;
			try {
				// The parse runs inside a Javolution local context, which the finally block exits
				// even when the configuration is rejected.
				LocalContext.enter();
				// Gives -1 when the attribute is missing, which only the first branch below
				// accepts.
				int length = xml.getAttribute(ATTR_LENGTH, -1);
				final FastList<Domain> list = FastList.newInstance();
				while (xml.hasNext()) {
					list.addLast((Domain) xml.getNext());
				}
				domains = new Domain[list.size()];
				list.toArray(domains);
				// With at least as many domains as the length, the domain count wins. With one
				// domain and a larger length, that domain repeats. For example: Length 5 with one
				// Domain gives five identical genes; no Length with three Domains gives three
				// genes; Length 5 with two Domains throws.
				if (length <= list.size() && list.size() > 0) {
					length = list.size();
					domains = new Domain[length];
					list.toArray(domains);
				} else if (length >= list.size() && list.size() == 1) {
					domains = new Domain[length];
					final Domain tmpdomain = list.getFirst();
					for (int i = 0; i < length; i++) {
						domains[i] = tmpdomain;
					}
				} else {
					throw new IllegalArgumentException("Wrong configuration for BinaryRepresentation");
				}
				return new BinaryRepresentation(domains);
			} finally {
				LocalContext.exit();
			}
		}
	};

	// instances
	private final EHBinaryGenesIO genesWriter = new EHBinaryGenesIO();
	/**
	 * domains, numberOfBits and decoders are parallel arrays indexed by gene position.
	 */
	private final Domain[] domains;
	private final int[] numberOfBits;
	/**
	 * Sum of numberOfBits, computed once in the constructor.
	 */
	private int totalNumOfBits = 0;
	private final Decoder[] decoders;

	/**
	 * Creates a new BinaryRepresentation with the specified domains.
	 * 
	 * @param domains
	 *            each element of the domain represents a gene
	 */
	public BinaryRepresentation(final Domain[] domains) {
		// Stored as given; getDomains returns this same array.
		this.domains = domains;
		chromosomeLength = domains.length;
		numberOfBits = new int[domains.length];
		for (int i = 0; i < chromosomeLength; i++) {
			int tmp = BinaryUtils.getNumberOfBits(domains[i]);
			numberOfBits[i] = tmp;
			totalNumOfBits += tmp;
		}
		decoders = new Decoder[domains.length];
		for (int i = 0; i < domains.length; i++) {
			// The decoder is chosen by the runtime class of the lower bound. Short uses parseLong,
			// and any other type falls through to parseByte.
			if (domains[i].getLowerBound() instanceof Double) {
				decoders[i] = new Decoder(domains[i], numberOfBits[i]) {
					@Override
					double decode(long value) {
						return BinaryUtils.parseDouble(value, domain, numberOfBits);
					}
				};
			} else if (domains[i].getLowerBound() instanceof Float) {
				decoders[i] = new Decoder(domains[i], numberOfBits[i]) {
					@Override
					double decode(long value) {
						return BinaryUtils.parseFloat(value, domain, numberOfBits);
					}
				};
			} else if (domains[i].getLowerBound() instanceof Long) {
				decoders[i] = new Decoder(domains[i], numberOfBits[i]) {
					@Override
					double decode(long value) {
						return BinaryUtils.parseLong(value, domain, numberOfBits);
					}
				};
			} else if (domains[i].getLowerBound() instanceof Integer) {
				decoders[i] = new Decoder(domains[i], numberOfBits[i]) {
					@Override
					double decode(long value) {
						return BinaryUtils.parseInt(value, domain, numberOfBits);
					}
				};
			} else if (domains[i].getLowerBound() instanceof Short) {
				decoders[i] = new Decoder(domains[i], numberOfBits[i]) {
					@Override
					double decode(long value) {
						return BinaryUtils.parseLong(value, domain, numberOfBits);
					}
				};
			} else {
				decoders[i] = new Decoder(domains[i], numberOfBits[i]) {
					@Override
					double decode(long value) {
						return BinaryUtils.parseByte(value, domain, numberOfBits);
					}
				};
			}
			// TODO: is character necessary?
		}
	}

	/**
	 * Fills every bit from the initializer for this gene position, so configure must have set the
	 * initializer first.
	 */
	public BinaryGene nextGene(final int domainIndex) {
		final BinaryGene ret = BinaryGene.create(domains[domainIndex]);
		for (int i = 0; i < ret.size(); i++) {
			ret.setBit(i, initializer.getBooleanAllele(domainIndex));
		}
		return ret;
	}

	/**
	 * Returns a gene for the domain without setting any bits.
	 */
	public BinaryGene createGene(final int domainIndex) {
		return BinaryGene.create(domains[domainIndex]);
	}

	public String getName() {
		return "BinaryRepresentation";
	}

	/**
	 * Returns the chromosome length.
	 * 
	 * @return length relating to the domain length
	 */
	public int length() {
		return chromosomeLength;
	}

	/**
	 * Calculates the total number of bits which is required to store a whole chromosome.
	 * 
	 * @return total number of bits
	 */
	public int totalNumberOfBits() {
		return totalNumOfBits;
	}

	/**
	 * Returns all domains from this {@see BinaryRepresentation}
	 * 
	 * @return specified domains
	 */
	public Domain[] getDomains() {
		return domains;
	}

	/**
	 * Each gene is stored as an 8-byte long whatever its bit count, so three domains give 24
	 * bytes.
	 */
	public int byteLength() {
		return 8 * domains.length;
	}

	// IO
	public IEHGenesIO getGenesIO() {
		return genesWriter;
	}

	public IEHCourseOfEA getCourceOfEA(IEHReader reader) {
		return new CourseOfEA(reader);
	}

	public IEHStateOfEA getStateOfEA(IEHReader reader) {
		return new StateOfEA(reader);
	}

	/**
	 * write puts one long per gene in order. read expects the same layout from the buffer's
	 * current position, and the integer division of its limit by 8 must equal the domain count.
	 */
	private final class EHBinaryGenesIO implements IEHGenesIO {
		public void write(final IGene[] genes, final ByteBuffer buffer) {
			for (IGene gene : genes) {
				buffer.putLong(((BinaryGene) gene).getValue());
			}
		}

		public IGene[] read(final ByteBuffer buffer) {
			if ((buffer.limit() / 8) != domains.length) {
				throw new IllegalArgumentException("invalid buffer length");
			}
			final IGene[] genes = new IGene[domains.length];
			BinaryGene bg = null;
			for (int i = 0; i < genes.length; i++) {
				bg = BinaryGene.create(domains[i]);
				bg.setValue(buffer.getLong());
				genes[i] = bg;
			}
			return genes;
		}
	}

	/**
	 * bestGenes is one flat row laid out by generation: gene i of generation g sits at NROWS*g +
	 * i. For example, with three genes, generation 2 and gene 1 map to index 7.
	 */
	private final class CourseOfEA extends AbstractEHCourseOfEA {
		private double[][] bestGenes;
		private final int NROWS = domains.length;

		public CourseOfEA(IEHReader reader) {
			super(reader);
			bestGenes = new double[1][NROWS * reader.getNumberOfGenerations()];
		}

		/**
		 * Reads NROWS longs consecutively from the buffer's current position and decodes each with
		 * its gene's decoder.
		 */
		protected void currentFittestValues(ByteBuffer best, int generation) {
			for (int index = 0; index < NROWS; index++) {
				bestGenes[0][(NROWS * generation) + index] = decoders[index].decode(best.getLong());
			}
		}

		/**
		 * Fills bestGenes lazily, once, and wraps IOException in RemoteException to fit the VisAD
		 * call's signature.
		 */
		public void putFittestGeneValues(FlatField ff) throws RemoteException, VisADException {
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

	/**
	 * Each loader remembers the generation it last read (-1 for none), so repeated requests for
	 * the same generation reuse the arrays without rereading.
	 */
	private final class StateOfEA extends AbstractEHStateOfEA {
		private double[][] meanValues;
		private double[][] fittestValues;
		private double[][] valuesOfAll;
		private double[] ranges = { Double.NaN, Double.NaN };
		private int meanFittestGeneration = -1;
		private int varOfAllGeneration = -1;
		private EHFileHeader header;

		public StateOfEA(IEHReader reader) {
			super(reader);
			header = reader.getHeaderInfo();
			meanValues = new double[1][chromosomeLength];
			fittestValues = new double[1][chromosomeLength];
			valuesOfAll = new double[1][chromosomeLength * reader.getPopulationLength()];
			Arrays.fill(meanValues[0], 0D);
			Arrays.fill(fittestValues[0], 0D);
			Arrays.fill(valuesOfAll[0], 0D);
		}

		public void putVariablesOfAll(FlatField ffMean, FlatField ffFittest, int generation)
				throws EHNotSupportedDataExtraction, RemoteException, VisADException {
			// Only FULL-type history files hold every individual's genes.
			if (header.getType() != EHType.FULL.getCode()) {
				throw new EHNotSupportedDataExtraction("This method requires EH_TYPE_FULL Evolution History File");
			}
			checkGeneration(generation);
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

		public void putGeneValuesOfAll(FlatField ff, int generation) throws EHNotSupportedDataExtraction,
				RemoteException, VisADException {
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
		 * Reads, for each individual, one fitness double followed by chromosomeLength longs, then
		 * one more record of that shape for the fittest individual. ranges ends up as the minimum
		 * and maximum over all means and fittest values. For example, means {2,5} and fittest
		 * {3,4} give [2,5].
		 */
		private void loadMeanFittest(int generation) throws IOException {
			ByteBuffer generationBuffer = reader.loadGenerationData(generation);
			double min = Double.MAX_VALUE;
			// Starts at -Double.MAX_VALUE because Double.MIN_VALUE is the smallest positive
			// double, not the most negative.
			double max = -Double.MAX_VALUE;
			int populationLength = reader.getPopulationLength();
			// Cleared because the sums below accumulate into this array.
			Arrays.fill(meanValues[0], 0D);
			// skip the fitness at the beginning of each chromosome
			for (int i = 0; i < populationLength; i++) {
				generationBuffer.getDouble();
				for (int gene = 0; gene < chromosomeLength; gene++) {
					meanValues[0][gene] += decoders[gene].decode(generationBuffer.getLong());
				}
			}
			// lose fitness and calculate fittest gene
			generationBuffer.getDouble();
			double fittestValue;
			double meanValue;
			for (int gene = 0; gene < chromosomeLength; gene++) {
				fittestValue = decoders[gene].decode(generationBuffer.getLong());
				meanValue = meanValues[0][gene] / populationLength;
				fittestValues[0][gene] = fittestValue;
				meanValues[0][gene] = meanValue;
				if (meanValue > fittestValue) {
					if (max < meanValue) {
						max = meanValue;
					}
					if (min > fittestValue) {
						min = fittestValue;
					}
				} else {
					if (max < fittestValue) {
						max = fittestValue;
					}
					if (min > meanValue) {
						min = meanValue;
					}
				}
			}
			ranges[0] = min;
			ranges[1] = max;
		}

		/**
		 * NaN until loadMeanFittest first runs. The returned array is the live internal one.
		 */
		public double[] getVariablesOfAllRanges() {
			return ranges;
		}

		/**
		 * Individual i's gene g lands at chromosomeLength*i + g; each fitness double is read and
		 * discarded.
		 */
		private final void loadValuesOfAll(int generation) throws IOException {
			ByteBuffer populationBuffer = reader.loadPopulationData(generation);
			int populationLength = reader.getPopulationLength();
			for (int i = 0; i < populationLength; i++) {
				populationBuffer.getDouble();
				for (int gene = 0; gene < chromosomeLength; gene++) {
					valuesOfAll[0][(chromosomeLength * i) + gene] = decoders[gene].decode(populationBuffer.getLong());
				}
			}
		}
	}

	/**
	 * Holds the domain and bit count that each anonymous subclass passes to its BinaryUtils parse
	 * method.
	 */
	private abstract class Decoder {
		protected Domain domain;
		protected int numberOfBits;

		protected Decoder(Domain domain, int numberOfBits) {
			this.domain = domain;
			this.numberOfBits = numberOfBits;
		}

		abstract double decode(long value);
	}
}
