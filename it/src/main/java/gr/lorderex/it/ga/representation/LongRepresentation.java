/*
 * Turns a chromosome of long-valued genes into genes, raw bytes and plotted values, with one
 * Domain per gene position whose count sets the chromosome length. The XML format writes and reads
 * that domain list, expanding a single domain when needed. EHLongGenesIO packs each gene as one
 * 8-byte long in gene order, and the two inner readers decode the same layout from an evolution
 * history. CourseOfEA gathers the best genes of every generation into one flat array. StateOfEA
 * caches one generation at a time for the mean, fittest and whole-population views.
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
import gr.lorderex.it.ga.representation.genes.LongGene;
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

@GUIConfiguration(value = LongRepresentationGUIConf.class)
public class LongRepresentation extends AbstractRepresentation<Long> {

    private static final String ATTR_LENGTH = "Length";
    private static final String ELEMENT_DOMAIN = "Domain";
    private final EHLongGenesIO genesWriter;
    private final Domain<Long>[] domains;
    public static final XmlFormat<LongRepresentation> XML = new XmlFormat<LongRepresentation>(LongRepresentation.class) {

        // Writes the length attribute, then one Domain element per gene in index order; parse
        // reads them back in that order.
        public void format(LongRepresentation obj, XmlElement xml) {
            xml.setAttribute(ATTR_LENGTH, obj.chromosomeLength);
            for (int i = 0; i < obj.domains.length; i++) {
                xml.add(obj.domains[i], ELEMENT_DOMAIN);
            }
        }

        @Override
        public LongRepresentation parse(XmlElement xml) {
            try {
                LocalContext.enter();
                // A missing attribute gives -1, which always takes the first branch below once at
                // least one domain is present.
                int length = xml.getAttribute(ATTR_LENGTH, -1);
                Domain<Long>[] domain = null;
                FastList<Domain<Long>> list = FastList.newInstance();
                while (xml.hasNext()) {
                    list.addLast((Domain<Long>) xml.getNext());
                }
                domain = new Domain[list.size()];
                list.toArray(domain);
                // Several domains win over the attribute: with length 2 and three domains the
                // result has three genes. With no domains, or with length 5 and three domains,
                // neither branch matches and the parse fails.
                if (length <= list.size() && list.size() > 0) {
                    length = list.size();
                    domain = new Domain[length];
                    list.toArray(domain);
                } else if (length >= list.size() && list.size() == 1) {
                    // a single domain is repeated for every gene
                    domain = new Domain[length];
                    Domain<Long> tmpdomain = list.getFirst();
                    for (int i = 0; i < length; i++) {
                        domain[i] = tmpdomain;
                    }
                } else {
                    throw new IllegalArgumentException("Wrong configuration for LongRepresentation");
                }
                return new LongRepresentation(domain);
            } finally {
                // Running exit in finally keeps it paired with enter even when the parse throws.
                LocalContext.exit();
            }
        }
    };

    /**
     * The array is kept as given and getDomains returns it, so its length fixes chromosomeLength
     * and byteLength.
     */
    public LongRepresentation(Domain<Long>[] domain) {
        genesWriter = new EHLongGenesIO();
        this.domains = domain;
        chromosomeLength = domain.length;
    }

    public LongGene nextGene(int domainIndex) {
        // The domain and the initializer are both looked up by the same index, so gene i gets
        // domain i.
        return LongGene.create(domains[domainIndex], initializer.getLongAllele(domainIndex));
    }

    public LongGene createGene(int domainIndex) {
        return LongGene.create(domains[domainIndex]);
    }

    public String getName() {
        return "LongRepresentation";
    }

    public Domain<Long>[] getDomains() {
        return domains;
    }

    public int byteLength() {
        // Each gene takes 8 bytes, the size of a long, so five domains need 40 bytes.
        return domains.length * 8;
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

    private final class EHLongGenesIO implements IEHGenesIO {

        public void write(IGene[] genes, ByteBuffer buffer) {
            LongGene gene = null;
            for (IGene g : genes) {
                gene = (LongGene) g;
                // Relies on every gene being a LongGene; any other gene type fails the cast.
                buffer.putLong(gene.getValue());
            }
        }

        public IGene[] read(ByteBuffer buffer) {
            // Reading starts at the buffer's current position and takes one long for each domain,
            // in domain order.
            if (buffer.limit() / 8 != domains.length) {
                throw new IllegalArgumentException("invalid buffer length");
            }
            IGene[] genes = new IGene[domains.length];
            for (int i = 0; i < genes.length; i++) {
                genes[i] = LongGene.create(domains[i], buffer.getLong());
            }
            return genes;
        }
    }

    private final class CourseOfEA extends AbstractEHCourseOfEA {

        private double[][] bestGenes;
        private final int NROWS = domains.length;

        public CourseOfEA(IEHReader reader) {
            super(reader);
            // Holds a single row laid out generation by generation, so it has one slot per gene
            // for every generation.
            bestGenes = new double[1][NROWS * reader.getNumberOfGenerations()];
        }

        @Override
        protected void currentFittestValues(ByteBuffer best, int generation) {
            for (int index = 0; index < NROWS; index++) {
                // With three genes, generation 2 fills slots 6, 7 and 8.
                bestGenes[0][NROWS * generation + index] = best.getLong();
            }
        }

        public void putFittestGeneValues(FlatField ff) throws RemoteException, VisADException {
            // Values are computed lazily on the first request; an IOException is thrown on, and
            // the field is not set.
            if (!isCalculated) {
                try {
                    calculateValues();
                } catch (IOException ex) {
                    throw new RemoteException("Can't read the evolution history file", ex);
                }
            }
            ff.setSamples(bestGenes);
        }
    }

    private final class StateOfEA extends AbstractEHStateOfEA {

        private double[][] meanValues;
        private double[][] fittestValues;
        private double[][] valuesOfAll;
        /**
         * Stays NaN until the first loadMeanFittest call. The same array is then updated in place
         * and returned by getVariablesOfAllRanges.
         */
        private double[] ranges = new double[]{Double.NaN, Double.NaN};
        /**
         * A value of -1 means nothing has been loaded yet. It is set only after a successful load,
         * so a failed read is retried on the next call.
         */
        private int meanFittestGeneration = -1;
        private int varOfAllGeneration = -1;
        private EHFileHeader header;

        public StateOfEA(IEHReader reader) {
            super(reader);
            header = reader.getHeaderInfo();
            meanValues = new double[1][chromosomeLength];
            fittestValues = new double[1][chromosomeLength];
            valuesOfAll = new double[1][chromosomeLength * reader.getPopulationLength()];
            Arrays.fill(meanValues[0], 0d);
            Arrays.fill(fittestValues[0], 0d);
            Arrays.fill(valuesOfAll[0], 0d);
        }

        public void putVariablesOfAll(FlatField ffMean, FlatField ffFittest, int generation) throws EHNotSupportedDataExtraction, RemoteException, VisADException {
            if (header.getType() != EHType.FULL.getCode()) {
                throw new EHNotSupportedDataExtraction("This method requires EH_TYPE_FULL Evolution History File");
            }
            checkGeneration(generation);
            // A call for the generation that is already cached reuses the arrays without reading
            // the file again.
            if (this.meanFittestGeneration != generation) {
                try {
                    loadMeanFittest(generation);
                    this.meanFittestGeneration = generation;
                } catch (IOException ex) {
                    throw new RemoteException("Can't read the evolution history file", ex);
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
            if (this.varOfAllGeneration != generation) {
                try {
                    loadValuesOfAll(generation);
                    this.varOfAllGeneration = generation;
                } catch (IOException ex) {
                    throw new RemoteException("Can't read the evolution history file", ex);
                }
            }
            ff.setSamples(valuesOfAll, false);
        }

        private final void loadMeanFittest(int generation) throws IOException {
            // The buffer holds one record per individual, each an 8-byte value followed by one
            // long per gene, plus a final record for the fittest individual.
            final ByteBuffer popBuffer = reader.loadGenerationData(generation);
            double fittestValue, meanValue;
            double min = Long.MAX_VALUE;
            double max = -Long.MAX_VALUE;
            final int popLength = reader.getPopulationLength();
            // sums are accumulated from zero for every loaded generation
            Arrays.fill(meanValues[0], 0d);
            for (int i = 0; i < popLength; i++) {
                // skip the leading 8-byte value of each individual
                popBuffer.getDouble();
                for (int j = 0; j < chromosomeLength; j++) {
                    meanValues[0][j] += popBuffer.getLong();
                }
            }
            // skip the leading 8-byte value of the fittest individual
            popBuffer.getDouble();

            for (int index = 0; index < chromosomeLength; index++) {
                fittestValue = popBuffer.getLong();
                // With four individuals whose gene holds 2, 4, 6 and 8, the sum is 20 and the mean
                // is 5.0.
                meanValue = meanValues[0][index] / popLength;
                fittestValues[0][index] = fittestValue;
                meanValues[0][index] = meanValue;
                // Only the larger of the mean and the fittest value can raise max, and only the
                // smaller can lower min. With mean 5 and fittest 8, 8 is the max candidate and 5
                // is the min candidate.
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

        private final void loadValuesOfAll(int generation) throws IOException {
            final ByteBuffer pop = reader.loadPopulationData(generation);
            final int popLength = reader.getPopulationLength();

            for (int i = 0; i < popLength; i++) {
                // skip the leading 8-byte value of each individual
                pop.getDouble();
                for (int j = 0; j < chromosomeLength; j++) {
                    // Individuals are stored one after another, so with four genes individual 2,
                    // gene 1 lands at slot 9.
                    valuesOfAll[0][chromosomeLength * i + j] = pop.getLong();
                }
            }
        }
    }
}
