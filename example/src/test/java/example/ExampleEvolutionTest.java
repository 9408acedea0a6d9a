package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gr.lorderex.it.ga.GeneticAlgorithmImpl;
import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.Configurator;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.Map;

import javolution.util.FastList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The README's example: its configuration loads, and the algorithm made from it evolves until its
 * termination condition holds; so do configurations of the library's operators and selectors.
 */
class ExampleEvolutionTest {

	/**
	 * The six %s are, in order: representation, length, domain type, upper bound, recombinator and
	 * mutator. The lower bound is always 0.
	 */
	private static final String CONFIGURATION = "<g:configuration.Configurator xmlns:g=\"java:gr.lorderex.it.ga\">"
			+ "<Title value=\"Operators\"/><PopulationSize value=\"12\"/><RecombinationProbability value=\"1.0\"/>"
			+ "<MutationProbability value=\"1.0\"/><UseElitism value=\"false\"/>"
			+ "<Evaluator class=\"example.HashEvaluator\"/><Initiliazer class=\"example.RandomAllelesInitializer\"/>"
			+ "<NaturalSelector class=\"g:selectors.DefaultNaturalSelector\"/><Selector class=\"g:selectors.RandomSelector\"/>"
			+ "<TerminationCondition class=\"g:termination.MaxIterations\" Iterations=\"10\"/>"
			+ "<Representation class=\"g:representation.%sRepresentation\" Length=\"%s\">"
			+ "<Domain class=\"g:Domain\" Type=\"java.lang.%s\" LowerBound=\"0\" UpperBound=\"%s\"/></Representation>"
			+ "<Recombinator class=\"g:operators.%s\"/><Mutator class=\"g:operators.%s\"/></g:configuration.Configurator>";

	private static Configurator load(String xml) throws IllegalConfigurationException {
		return Configurator.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/** Two real genes, single-point recombination and swap mutation. */
	private static String doubles() {
		return String.format(CONFIGURATION, "Double", 2, "Double", 255, "SinglePointRecombinator", "SwapMutator");
	}

	@Test
	void exampleConfigurationEvolvesToItsTerminationCondition() throws Exception {
		final Configurator conf = Configurator.load(getClass().getResourceAsStream("/sum-of-squares.xml"));
		final GeneticAlgorithmImpl ga = new GeneticAlgorithmImpl(conf);
		ga.initialize();
		// Recorded before evolving, so the end result can be checked against the start.
		final double initial = conf.getEvaluator().getFittestFitnessValue();

		ga.evolve();

		assertTrue(conf.getTerminationCondition().isSatisfied());
		assertTrue(ga.getGeneration() > 0 && ga.getGeneration() <= 200, "generations: " + ga.getGeneration());
		final double fittest = conf.getEvaluator().getFittestFitnessValue();
		// The sum of squares must both improve and drop below 0.01.
		assertTrue(fittest < initial && fittest < 0.01, initial + " -> " + fittest);
	}

	// The bit N-point mask covers every bit of the genes; a swap reaches the last of two genes;
	// N-point and two-point masks with more points than positions (two genes, one 2-bit gene) end.
	@ParameterizedTest
	@CsvSource({ "Binary, 3, Integer, 255, binary.BitNPointRecombinator, binary.BitFlipMutator",
			"Double, 2, Double, 255, SinglePointRecombinator, SwapMutator",
			"Double, 2, Double, 255, NPointRecombinator, SwapMutator",
			"Binary, 1, Integer, 3, binary.BitNPointRecombinator, binary.BitFlipMutator",
			"Binary, 1, Integer, 3, binary.BitTwoPointRecombinator, binary.BitFlipMutator" })
	@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void operatorsEvolveToTheTerminationCondition(String representation, int length, String type, int upperBound,
			String recombinator, String mutator) throws Exception {
		final Configurator conf = load(String.format(CONFIGURATION, representation, length, type, upperBound, recombinator, mutator));
		final GeneticAlgorithmImpl ga = new GeneticAlgorithmImpl(conf);
		ga.initialize();
		ga.evolve();
		assertTrue(conf.getTerminationCondition().isSatisfied());
	}

	// The survivors keep the configured population size, from a surplus of offspring or from fewer
	// best parents than missing slots (also with the default number of best parents).
	@ParameterizedTest
	@CsvSource({ "15, 1.0, DefaultNaturalSelector,", "15, 1.0, BestChromosomesNaturalSelector, 15",
			"12, 0.5, BestChromosomesNaturalSelector, 2", "12, 0.5, BestChromosomesNaturalSelector," })
	@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void survivorsKeepThePopulationSize(int population, float recombination, String naturalSelector, Integer parents)
			throws Exception {
		// An empty CSV cell gives a null parents value, and then no NumOfParents attribute is
		// written, so the selector uses its default.
		final Configurator conf = load(doubles()
				.replace("<PopulationSize value=\"12\"/><RecombinationProbability value=\"1.0\"/>", "<PopulationSize value=\""
						+ population + "\"/><RecombinationProbability value=\"" + recombination + "\"/>")
				.replace("DefaultNaturalSelector\"", naturalSelector + "\"" + (parents == null ? "" : " NumOfParents=\"" + parents + "\"")));
		final GeneticAlgorithmImpl ga = new GeneticAlgorithmImpl(conf);
		ga.evolve();
		assertEquals(population, ga.getPopulation().getSize());
	}

	// A fitness proportional selector picks each chromosome by its share of the fitness (or rank),
	// and by equal shares when every fitness is zero.
	@ParameterizedTest
	@CsvSource({ "CostRouletteWheelSelector, 4 3 2 1", "RankRouletteWheelSelector, 4 3 2 1",
			"StochasticUniversalSamplingSelector, 0 0 0 0", "CostRouletteWheelSelector, 0 0 0 0" })
	@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void fitnessProportionalSelectorsPickByShare(String selector, String fitness) throws Exception {
		// Only the selector differs from doubles().
		final Configurator conf = load(doubles().replace("RandomSelector", selector));
		final String[] values = fitness.split(" ");
		final IChromosome[] chromosomes = new IChromosome[values.length];
		final FastList<IChromosome> list = FastList.newInstance();
		double sum = 0;
		// Fitness values are set directly; the chromosomes are never evaluated.
		for (int i = 0; i < values.length; i++) {
			chromosomes[i] = conf.getRepresentation().createChromosome();
			chromosomes[i].setFitnessValue(Double.parseDouble(values[i]));
			sum += chromosomes[i].getFitnessValue();
			list.addLast(chromosomes[i]);
		}
		// Counts by identity, so chromosomes with equal fitness, as in the all-zero rows, are
		// counted apart.
		final Map<IChromosome, Integer> picks = new IdentityHashMap<>();
		int total = 0;
		for (int i = 0; i < 1000; i++) {
			for (IChromosome picked : conf.getSelector().select(list)) {
				picks.merge(picked, 1, Integer::sum);
				total++;
			}
		}
		// With 4 3 2 1 the sum is 10, so the first chromosome expects 0.4 of the picks. All zeros
		// expect 0.25 each. The rank selector is held to the same shares as these fitness values,
		// within 0.02.
		for (IChromosome c : chromosomes)
			assertEquals(sum == 0 ? 1.0 / values.length : c.getFitnessValue() / sum, picks.getOrDefault(c, 0) / (double) total, 0.02);
	}
}
