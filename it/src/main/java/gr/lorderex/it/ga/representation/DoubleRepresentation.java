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
import gr.lorderex.it.ga.representation.genes.DoubleGene;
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

/**
 * Floating-point representation. Representing a real value in memory (a double
 * value in Java) by a gene comprised of a "string" of real-valued numbers. The
 * constructor requires an array of {@link Domain domains}. One domain describes
 * the range of the values and the precision of every gene that the user wants
 * to configure. The only parameter that a DoubleRepresentation needs is the
 * domain(s). The length of the chromosome is defined by the array of the
 * domains.
 */
@SuppressWarnings("deprecation")
@GUIConfiguration(DoubleRepresentationGUIConf.class)
public class DoubleRepresentation extends AbstractRepresentation<Double> {

    private static final String ATTR_LENGTH = "Length";

    private static final String ELEMENT_DOMAIN = "Domain";

    private final EHDoubleGenesIO genesWriter = new EHDoubleGenesIO();

    /** The domains of the all genes. */
    private final Domain<Double>[] domains;

    /**
     * The default constructor. Create a new DoubleRepresentation with specified
     * domains. The number of domains sets the length of the chromosome.
     * 
     * @param domains
     *                the domains (range desired values and the precision if exists) of
     *                the all genes.
     */
    public DoubleRepresentation(final Domain<Double>[] domains) {
	this.domains = domains;
	this.chromosomeLength = domains.length;
    }

    /**
     * Create a new gene having a value from the initializer within the domain
     * specified by the <code>index</code> position gene.
     * 
     * @param index
     *                the index of the expected gene.
     * @return a new gene with value within the domain.
     */
    @Override
    public DoubleGene nextGene(final int index) {
	return DoubleGene.create(this.domains[index], this.initializer
		.getDoubleAllele(index));
    }

    /**
     * Create a new gene for the domain specified by the <code>index</code>
     * position gene.
     * 
     * @param index
     *                the index of the expected gene.
     * @return a new gene for the domain.
     */
    @Override
    public DoubleGene createGene(final int index) {
	return DoubleGene.create(this.domains[index]);
    }

    /*
     * (non-Javadoc)
     * @see gr.lorderex.it.ga.representation.IRepresentation#getName()
     */
    @Override
    public String getName() {
	return "DoubleRepresentation";
    }

    /*
     * (non-Javadoc)
     * @see gr.lorderex.it.ga.representation.IBinaryRepresentation#getDomains()
     */
    @Override
    public Domain<Double>[] getDomains() {
	return this.domains;
    }

    /*
     * (non-Javadoc)
     * @see gr.lorderex.it.ga.representation.IRepresentation#byteLength()
     */
    @Override
    public int byteLength() {
	// Each gene is stored as one 8-byte double, e.g. 3 domains give 24 bytes.
	return 8 * domains.length;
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

    // XML Handler
    /**
     * Holds the default XML representation.
     */
    @SuppressWarnings({ "unchecked", "synthetic-access" })
    public static final XmlFormat<DoubleRepresentation> XML = new XmlFormat<DoubleRepresentation>(
	    DoubleRepresentation.class) {

	@Override
	public void format(final DoubleRepresentation item, final XmlElement xml) {
	    xml.setAttribute(ATTR_LENGTH, item.chromosomeLength);
	    for (int i = 0; i < item.domains.length; i++) {
		xml.add(item.domains[i], ELEMENT_DOMAIN);
	    }
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public DoubleRepresentation parse(final XmlElement xml) {
	    try {
		// The Javolution local context is entered for the FastList and always exited in finally,
		// even when parsing throws.
		LocalContext.enter();
		int length = xml.getAttribute(ATTR_LENGTH, -1);
		Domain<Double>[] domain = null;
		final FastList<Domain<Double>> list = FastList.newInstance();
		while (xml.hasNext()) {
		    list.addLast((Domain<Double>) xml.getNext());
		}
		// Copy the array.
		domain = new Domain[list.size()];
		list.toArray(domain);

		// A Length attribute that is no larger than the number of parsed domains is overridden by
		// that number. Missing Length (-1) with 3 domains gives 3.
		if (length <= list.size() && list.size() > 0) {
		    length = list.size();
		    domain = new Domain[length];
		    list.toArray(domain);
		} else if (length >= list.size() && list.size() == 1) {
		    domain = new Domain[length];
		    final Domain<Double> tmpdomain = list.getFirst();
		    for (int i = 0; i < length; i++) {
			domain[i] = tmpdomain;
		    }
		} else {
		    throw new IllegalArgumentException(
			    "Wrong configuration for DoubleRepresentation");
		}

		// Generate the DoubleRepresentaion object.
		return new DoubleRepresentation(domain);
	    } finally {
		LocalContext.exit();
	    }
	}
    };

    private final class EHDoubleGenesIO implements IEHGenesIO {

	@Override
	public void write(IGene[] genes, ByteBuffer buffer) {
	    for (IGene gene : genes) {
		buffer.putDouble(((DoubleGene) gene).getValue());
	    }
	}

	@Override
	public IGene[] read(final ByteBuffer buffer) {
	    // Integer division means a buffer with up to 7 trailing bytes still passes the length
	    // check.
	    if (buffer.limit() / 8 != domains.length) {
		throw new IllegalArgumentException("invalid buffer length");
	    }
	    final IGene[] genes = new IGene[domains.length];
	    for (int i = 0; i < genes.length; i++) {
		// Values are read in gene order and bound to the domain at the same index, matching the
		// order write() uses.
		genes[i] = DoubleGene.create(domains[i], buffer.getDouble());
	    }
	    return genes;
	}

    }

    private final class CourseOfEA extends AbstractEHCourseOfEA {

	private double[][] bestGenes;

	private final int NROWS;

	public CourseOfEA(IEHReader reader) {
	    super(reader);
	    this.NROWS = domains.length;
	    // Row 0 holds every generation's fittest genes flattened, generation gn occupying slots
	    // NROWS*gn to NROWS*gn+NROWS-1.
	    this.bestGenes = new double[1][NROWS * reader.getNumberOfGenerations()];

	}

	@Override
	protected void currentFittestValues(final ByteBuffer best, final int gn) {
	    for (int index = 0; index < NROWS; index++) {
		bestGenes[0][NROWS * gn + index] = best.getDouble();
	    }
	}

	@Override
	public void putFittestGeneValues(final FlatField ff)
		throws RemoteException, VisADException {
	    if (!isCalculated) {
		try {
		    calculateValues();
		} catch (IOException e) {
		    throw new RemoteException("Can't read the evolution history file", e);
		}
	    }
	    // If calculateValues fails, the error is thrown on and the field is left as it was.
	    ff.setSamples(bestGenes);
	}
    }

    private final class StateOfEA extends AbstractEHStateOfEA {

	private double[][] meanValues, fittestValues;

	private double[][] valuesOfAll;

	private double[] ranges = new double[] { Double.NaN, Double.NaN };

	private int meanFittestGeneration = -1;

	private int varOfAllGeneration = -1;

	private EHFileHeader header;

	public StateOfEA(IEHReader reader) {
	    super(reader);

	    this.header = reader.getHeaderInfo();

	    this.meanValues = new double[1][chromosomeLength];
	    this.fittestValues = new double[1][chromosomeLength];
	    this.valuesOfAll = new double[1][chromosomeLength
		    * reader.getPopulationLength()];

	    Arrays.fill(meanValues[0], 0);
	    Arrays.fill(fittestValues[0], 0);
	    Arrays.fill(valuesOfAll[0], 0);
	}

	@Override
	public void putVariablesOfAll(FlatField ffMean, FlatField ffFittest,
		int generation) throws EHNotSupportedDataExtraction,
		RemoteException, VisADException {

	    if (header.getType() != EHType.FULL.getCode()) {
		throw new EHNotSupportedDataExtraction(
			"This method requires EH_TYPE_FULL Evolution History File");
	    }
	    checkGeneration(generation);

	    // Results are cached per generation. On IOException the cache generation is left
	    // unchanged, so the next call retries; the error is thrown on and the fields are not set.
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

	@Override
	public void putGeneValuesOfAll(FlatField ff, int generation)
	throws EHNotSupportedDataExtraction, RemoteException,
	VisADException {

	    if (header.getType() != EHType.FULL.getCode()) {
		throw new EHNotSupportedDataExtraction(
			"This method requires EH_TYPE_FULL Evolution History File");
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

	private void loadMeanFittest(int generation) throws IOException {
	    Arrays.fill(meanValues[0], 0);
	    ByteBuffer bb = reader.loadGenerationData(generation);
	    final int populationLength = reader.getPopulationLength();
	    // The generation record holds, per individual, a fitness double then chromosomeLength gene
	    // doubles, followed by one more such record for the fittest individual.
	    for (int i = 0; i < populationLength; i++) {
		// Ignore fitness
		@SuppressWarnings("unused")
		double fit = bb.getDouble();
		for (int gene = 0; gene < chromosomeLength; gene++) {
		    meanValues[0][gene] += bb.getDouble();
		}
	    }
	    @SuppressWarnings("unused")
	    double fit = bb.getDouble();
	    double min = Double.MAX_VALUE;
	    double max = -Double.MAX_VALUE;

	    for (int gene = 0; gene < chromosomeLength; gene++) {
		double fittestValue = bb.getDouble();
		double meanValue = meanValues[0][gene] / populationLength;
		fittestValues[0][gene] = fittestValue;
		meanValues[0][gene] = meanValue;
		// min and max together span every mean and fittest value across genes; the branch only
		// avoids comparing both values against both bounds.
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

	@Override
	public double[] getVariablesOfAllRanges() {
	    return ranges;
	}

	private final void loadValuesOfAll(int generation) throws IOException {
	    ByteBuffer bb = reader.loadPopulationData(generation);
	    final int populationLength = reader.getPopulationLength();
	    for (int i = 0; i < populationLength; i++) {
		// Ignore fitness
		@SuppressWarnings("unused")
		double fit = bb.getDouble();
		for (int gene = 0; gene < chromosomeLength; gene++) {
		    // Individual i occupies slots chromosomeLength*i to
		    // chromosomeLength*i+chromosomeLength-1. Each fitness is skipped to keep the reads
		    // aligned.
		    this.valuesOfAll[0][chromosomeLength * i + gene] = bb
			    .getDouble();
		}
	    }
	}
    }
}
