/*
 * Runs small genetic algorithms in process, writes an evolution history file for each, and checks
 * that the readers give back what the population actually held. run loads a configuration,
 * initializes the algorithm, attaches an EvolutionHistory and registers an end-of-generation
 * listener. The listener copies every chromosome's fitness and gene values and the elite's. evolve
 * then runs to the iteration limit. run leaves configuration and history in fields, which the
 * tests use to get a reader and must close. The tests compare those copies with VisAD FlatFields
 * filled by the reader, for full and simple history types, while a run is still writing, and for
 * malformed files.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import gr.lorderex.it.ga.GeneticAlgorithmImpl;
import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.IGeneticAlgorithm;
import gr.lorderex.it.ga.audit.EvolutionHistory;
import gr.lorderex.it.ga.audit.eh.EHFileReader;
import gr.lorderex.it.ga.audit.eh.EHNotSupportedDataExtraction;
import gr.lorderex.it.ga.audit.eh.EHType;
import gr.lorderex.it.ga.audit.eh.IEHCourseOfEA;
import gr.lorderex.it.ga.audit.eh.IEHReader;
import gr.lorderex.it.ga.audit.eh.IEHStateOfEA;
import gr.lorderex.it.ga.configuration.Configurator;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.ga.representation.genes.BinaryGene;
import gr.lorderex.it.ga.representation.genes.IGene;
import gr.lorderex.it.util.BinaryUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import visad.FlatField;
import visad.FunctionType;
import visad.Integer1DSet;
import visad.RealType;

/**
 * A history file reads back what the run wrote, through the readers of the five representations.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class EvolutionHistoryTest {

	/**
	 * These sizes feed both the configuration text and the lengths of every FlatField below, so
	 * changing one changes both sides of each comparison.
	 */
	private static final int POPULATION = 12;
	private static final int GENERATIONS = 3;
	private static final int GENES = 4;

	/**
	 * The six %s slots take a REPRESENTATIONS row in order: representation prefix, domain type,
	 * lower bound, upper bound, recombinator and mutator. The single Domain is given for all GENES
	 * genes.
	 */
	private static final String CONFIGURATION = "<g:configuration.Configurator xmlns:g=\"java:gr.lorderex.it.ga\">"
			+ "<Title value=\"History\"/><PopulationSize value=\"" + POPULATION + "\"/><RecombinationProbability value=\"0.5\"/>"
			+ "<MutationProbability value=\"0.3\"/><UseElitism value=\"true\"/>"
			+ "<Evaluator class=\"example.HashEvaluator\"/><Initiliazer class=\"example.RandomAllelesInitializer\"/>"
			+ "<NaturalSelector class=\"g:selectors.DefaultNaturalSelector\"/><Selector class=\"g:selectors.RandomSelector\"/>"
			+ "<TerminationCondition class=\"g:termination.MaxIterations\" Iterations=\"" + GENERATIONS + "\"/>"
			+ "<Representation class=\"g:representation.%sRepresentation\" Length=\"" + GENES + "\">"
			+ "<Domain class=\"g:Domain\" Type=\"java.lang.%s\" LowerBound=\"%s\" UpperBound=\"%s\"/></Representation>"
			+ "<Recombinator class=\"g:operators.%s\"/><Mutator class=\"g:operators.%s\"/></g:configuration.Configurator>";

	/**
	 * The binary row pairs an Integer domain with the bit operators under the binary package; the
	 * other rows use the representation's own number type.
	 */
	private static final String[][] REPRESENTATIONS = {
			{ "Double", "Double", "-1.0", "1.0", "SinglePointRecombinator", "RandomMutator" },
			{ "Float", "Float", "0.5", "1.5", "TwoPointRecombinator", "SwapMutator" },
			{ "Integer", "Integer", "-50", "50", "UniformRecombinator", "RandomMutator" },
			{ "Long", "Long", "0", "100000", "SinglePointRecombinator", "InversionMutator" },
			{ "Binary", "Integer", "0", "100", "binary.BitSinglePointRecombinator", "binary.BitFlipMutator" } };

	@TempDir
	Path dir;

	/** What the run held at the end of one generation. */
	private record Generation(double[] fitness, double[][] genes, double eliteFitness, double[] eliteGenes) {
	}

	private Configurator configuration;
	private EvolutionHistory history;

	/**
	 * A binary gene is decoded to its integer with BinaryUtils so it compares with the numbers the
	 * reader returns; any other allele is a Number widened to double.
	 */
	private static double value(IGene gene) {
		return gene instanceof BinaryGene ? BinaryUtils.parseInt((BinaryGene) gene) : ((Number) gene.getAllele()).doubleValue();
	}

	private static double[] values(IChromosome chromosome) {
		final double[] ret = new double[chromosome.length()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = value(chromosome.getGene(i));
		return ret;
	}

	/** Runs the configuration of a representation, writing its history, and keeps what each generation held. */
	private List<Generation> run(String[] representation, EHType type, File file) throws Exception {
		configuration = Configurator.load(new ByteArrayInputStream(
				String.format(CONFIGURATION, (Object[]) representation).getBytes(StandardCharsets.UTF_8)));
		final GeneticAlgorithmImpl ga = new GeneticAlgorithmImpl(configuration);
		ga.initialize();
		// Here the history is attached after initialize; historyIsReadWhileTheRunWritesIt attaches
		// it before, and both ways the file counts exactly GENERATIONS generations.
		history = new EvolutionHistory(file, type.getCode());
		history.configure(configuration);
		final List<Generation> seen = new ArrayList<>();
		// Fitness and gene values are copied into new primitive arrays when each generation ends,
		// so what is recorded for generation g cannot change in later generations.
		configuration.getEventManager().addListener(IGeneticAlgorithm.EVENT_END_GENERATION, (name, source) -> {
			final List<IChromosome> population = ((IGeneticAlgorithm) source).getPopulation().getChromosomes();
			final double[] fitness = new double[POPULATION];
			final double[][] genes = new double[POPULATION][];
			for (int i = 0; i < POPULATION; i++) {
				fitness[i] = population.get(i).getFitnessValue();
				genes[i] = values(population.get(i));
			}
			// The elite comes from the evaluator, not from the population list, and its values are
			// also copied at this point.
			final IChromosome elite = configuration.getEvaluator().getElite();
			seen.add(new Generation(fitness, genes, elite.getFitnessValue(), values(elite)));
		});
		ga.evolve();
		return seen;
	}

	private static FlatField field(int length) throws Exception {
		final RealType index = RealType.getRealType("index"), value = RealType.getRealType("value");
		// One real value per integer index from 0 to length - 1. The reader's put methods fill it,
		// and samples reads it back.
		return new FlatField(new FunctionType(index, value), new Integer1DSet(index, length));
	}

	private static double[] samples(FlatField ff, int length) throws Exception {
		final double[] ret = new double[length];
		for (int i = 0; i < length; i++)
			ret[i] = Double.parseDouble(ff.getSample(i).toString());
		return ret;
	}

	private static double[] flat(double[][] rows) {
		// Row-major flattening puts chromosome 0's GENES values first, then chromosome 1's, and so
		// on, the order that putGeneValuesOfAll is checked against.
		return java.util.Arrays.stream(rows).flatMapToDouble(java.util.Arrays::stream).toArray();
	}

	@ParameterizedTest
	@ValueSource(ints = { 0, 1, 2, 3, 4 })
	void fullHistoryReadsBackEveryGenerationOfEachRepresentation(int r) throws Exception {
		final List<Generation> seen = run(REPRESENTATIONS[r], EHType.FULL, dir.resolve("run.eh").toFile());
		final IEHReader reader = history.getReader();
		// The file and the listener must both count exactly GENERATIONS, so generation g of the
		// file pairs with seen.get(g).
		assertEquals(GENERATIONS, reader.getNumberOfGenerations());
		assertEquals(GENERATIONS, seen.size());

		final IEHStateOfEA state = reader.getState();
		final IEHCourseOfEA course = reader.getCource();
		final FlatField fittest = field(GENERATIONS), mean = field(GENERATIONS), fittestGenes = field(GENES * GENERATIONS);
		course.putFittestObjectiveValues(fittest);
		course.putMeanObjectiveValues(mean);
		course.putFittestGeneValues(fittestGenes);
		for (int g = 0; g < GENERATIONS; g++) {
			final Generation generation = seen.get(g);
			final FlatField fitness = field(POPULATION), genes = field(GENES * POPULATION), meanGenes = field(GENES), eliteGenes = field(GENES);
			state.putObjectiveValuesOfAll(fitness, g);
			state.putGeneValuesOfAll(genes, g);
			state.putVariablesOfAll(meanGenes, eliteGenes, g);
			// Fitness must match exactly, gene values within 1e-6 and gene means within 1e-4.
			assertArrayEquals(generation.fitness(), samples(fitness, POPULATION), 0);
			assertArrayEquals(flat(generation.genes()), samples(genes, GENES * POPULATION), 1e-6);
			assertArrayEquals(generation.eliteGenes(), samples(eliteGenes, GENES), 1e-6);
			for (int gene = 0; gene < GENES; gene++) {
				double sum = 0;
				for (double[] chromosome : generation.genes())
					sum += chromosome[gene];
				// The mean is recomputed from the copies. For gene 0 it is the sum of column 0
				// over the 12 chromosomes divided by 12.
				assertEquals(sum / POPULATION, samples(meanGenes, GENES)[gene], 1e-4);
			}
			// For generation g, the course's fittest value is the elite's fitness and its mean
			// value is the average of the population's fitness.
			assertEquals(generation.eliteFitness(), samples(fittest, GENERATIONS)[g], 0);
			assertEquals(java.util.Arrays.stream(generation.fitness()).average().getAsDouble(), samples(mean, GENERATIONS)[g], 1e-9);
			// The fittest genes of all generations lie back to back, GENES per generation. With
			// four genes, generation 2 occupies samples 8 to 11.
			assertArrayEquals(generation.eliteGenes(), java.util.Arrays.copyOfRange(samples(fittestGenes, GENES * GENERATIONS), GENES * g, GENES * g + GENES), 1e-6);
		}
		history.close();
	}

	@Test
	void simpleHistoryKeepsFitnessAndTheFittestButNotEveryGene() throws Exception {
		final File file = dir.resolve("simple.eh").toFile();
		final List<Generation> seen = run(REPRESENTATIONS[0], EHType.SIMPLE, file);
		// The writer is closed before EHFileReader opens the same file.
		history.close();
		final IEHReader reader = EHFileReader.create(file);
		assertEquals(EHType.SIMPLE.getCode(), reader.getHeaderInfo().getType());
		assertEquals(GENERATIONS, reader.getNumberOfGenerations());

		final FlatField fitness = field(POPULATION), fittestGenes = field(GENES * GENERATIONS);
		// Only the last generation's fitness is checked, index GENERATIONS - 1, which is 2.
		reader.getState().putObjectiveValuesOfAll(fitness, GENERATIONS - 1);
		assertArrayEquals(seen.get(GENERATIONS - 1).fitness(), samples(fitness, POPULATION), 0);
		reader.getCource().putFittestGeneValues(fittestGenes);
		// Arrays.copyOf keeps the first GENES samples, which are the fittest genes of generation
		// 0.
		assertArrayEquals(seen.get(0).eliteGenes(), java.util.Arrays.copyOf(samples(fittestGenes, GENES * GENERATIONS), GENES), 0);

		// A SIMPLE file keeps no genes per chromosome, so both extractions throw
		// EHNotSupportedDataExtraction. Generation 3 of 3 is one past the last index and throws
		// IllegalArgumentException instead.
		assertThrows(EHNotSupportedDataExtraction.class, () -> reader.getState().putGeneValuesOfAll(field(GENES * POPULATION), 0));
		assertThrows(EHNotSupportedDataExtraction.class, () -> reader.loadGenerationData(0));
		assertThrows(IllegalArgumentException.class, () -> reader.getState().putObjectiveValuesOfAll(fitness, GENERATIONS));
		reader.close();
	}

	@Test
	void historyIsReadWhileTheRunWritesIt() throws Exception {
		final File file = dir.resolve("live.eh").toFile();
		configuration = Configurator.load(new ByteArrayInputStream(
				String.format(CONFIGURATION, (Object[]) REPRESENTATIONS[0]).getBytes(StandardCharsets.UTF_8)));
		final GeneticAlgorithmImpl ga = new GeneticAlgorithmImpl(configuration);
		history = new EvolutionHistory(file, EHType.FULL.getCode());
		history.configure(configuration);
		// After initialize the state length is still 0, so the initial population is not counted
		// as a generation.
		ga.initialize();
		final IEHReader reader = history.getReader();
		final IEHStateOfEA state = reader.getState();
		assertEquals(0, state.length());
		// Each step adds one generation, seen through the same reader while the file is still open
		// for writing; evolve then continues to the limit of three.
		ga.step();
		assertEquals(1, state.length());
		ga.evolve();
		assertEquals(GENERATIONS, state.length());
		history.close();
	}

	@Test
	void fileThatIsNotAValidHistoryIsRefused() throws Exception {
		final File notEH = dir.resolve("not.eh").toFile();
		// Text long enough to fill a header, but not a valid one, fails with IOException.
		Files.writeString(notEH.toPath(), "not an evolution history file, only text and more text to fill a header");
		assertThrows(IOException.class, () -> EHFileReader.create(notEH));

		final File file = dir.resolve("bad.eh").toFile();
		run(REPRESENTATIONS[0], EHType.FULL, file);
		history.close();
		final byte[] bytes = Files.readAllBytes(file.toPath());
		// ISO-8859-1 maps each byte to one char and back, so the binary parts of the file survive
		// the string replace. Population 05 is below ten, so reading the altered embedded
		// configuration fails as a configuration error.
		final String text = new String(bytes, StandardCharsets.ISO_8859_1).replace("<PopulationSize value=\"12\"/>", "<PopulationSize value=\"05\"/>");
		Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		assertThrows(IllegalConfigurationException.class, () -> EHFileReader.create(file));
	}
}
