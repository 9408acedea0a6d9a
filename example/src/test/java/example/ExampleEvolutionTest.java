package example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gr.lorderex.it.ga.GeneticAlgorithmImpl;
import gr.lorderex.it.ga.configuration.Configurator;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The README's example: its configuration loads, and the algorithm made from it evolves until its
 * termination condition holds; so do configurations of the library's operators.
 */
class ExampleEvolutionTest {

	private static final String CONFIGURATION = "<g:configuration.Configurator xmlns:g=\"java:gr.lorderex.it.ga\">"
			+ "<Title value=\"Operators\"/><PopulationSize value=\"12\"/><RecombinationProbability value=\"1.0\"/>"
			+ "<MutationProbability value=\"1.0\"/><UseElitism value=\"false\"/>"
			+ "<Evaluator class=\"example.HashEvaluator\"/><Initiliazer class=\"example.RandomAllelesInitializer\"/>"
			+ "<NaturalSelector class=\"g:selectors.DefaultNaturalSelector\"/><Selector class=\"g:selectors.RandomSelector\"/>"
			+ "<TerminationCondition class=\"g:termination.MaxIterations\" Iterations=\"10\"/>"
			+ "<Representation class=\"g:representation.%sRepresentation\" Length=\"%s\">"
			+ "<Domain class=\"g:Domain\" Type=\"java.lang.%s\" LowerBound=\"0\" UpperBound=\"255\"/></Representation>"
			+ "<Recombinator class=\"g:operators.%s\"/><Mutator class=\"g:operators.%s\"/></g:configuration.Configurator>";

	@Test
	void exampleConfigurationEvolvesToItsTerminationCondition() throws Exception {
		final Configurator conf = Configurator.load(getClass().getResourceAsStream("/sum-of-squares.xml"));
		final GeneticAlgorithmImpl ga = new GeneticAlgorithmImpl(conf);
		ga.initialize();
		final double initial = conf.getEvaluator().getFittestFitnessValue();

		ga.evolve();

		assertTrue(conf.getTerminationCondition().isSatisfied());
		assertTrue(ga.getGeneration() > 0 && ga.getGeneration() <= 200, "generations: " + ga.getGeneration());
		final double fittest = conf.getEvaluator().getFittestFitnessValue();
		assertTrue(fittest < initial && fittest < 0.01, initial + " -> " + fittest);
	}

	// The bit N-point mask covers every bit of the genes; a swap reaches the last of two genes.
	@ParameterizedTest
	@CsvSource({ "Binary, 3, Integer, binary.BitNPointRecombinator, binary.BitFlipMutator",
			"Double, 2, Double, SinglePointRecombinator, SwapMutator" })
	@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void operatorsEvolveToTheTerminationCondition(String representation, int length, String type, String recombinator,
			String mutator) throws Exception {
		final Configurator conf = Configurator.load(new ByteArrayInputStream(String.format(CONFIGURATION, representation, length,
				type, recombinator, mutator).getBytes(StandardCharsets.UTF_8)));
		final GeneticAlgorithmImpl ga = new GeneticAlgorithmImpl(conf);
		ga.initialize();
		ga.evolve();
		assertTrue(conf.getTerminationCondition().isSatisfied());
	}
}
