package example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gr.lorderex.it.ga.GeneticAlgorithmImpl;
import gr.lorderex.it.ga.configuration.Configurator;

import org.junit.jupiter.api.Test;

/**
 * The README's example: its configuration loads, and the algorithm made from it evolves until its
 * termination condition holds.
 */
class ExampleEvolutionTest {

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
}
