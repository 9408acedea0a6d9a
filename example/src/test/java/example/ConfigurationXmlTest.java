/*
 * Checks Configurator's XML loading and storing, using configurations assembled in memory from
 * string fragments. HEAD holds the scalar settings, with population size and recombination
 * probability as format slots, plus the example evaluator and initializer. An entry of COMPONENTS
 * adds representation, operators, selectors and termination, and TAIL closes the root element.
 * Round trips compare stored text with the text stored after reloading it. Refusals expect
 * IllegalConfigurationException from load.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gr.lorderex.it.ga.configuration.Configurator;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.ga.representation.DoubleRepresentation;
import gr.lorderex.it.ga.termination.OrCondition;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.Test;

/**
 * What Configurator.store writes loads back to the same configuration, for every XML format of the
 * library; invalid settings are refused.
 */
class ConfigurationXmlTest {

	/**
	 * Class values with the g prefix are written relative to the package named in the namespace,
	 * while the example's own classes carry their full names. The first %s takes the population
	 * size and the second the recombination probability.
	 */
	private static final String HEAD = "<g:configuration.Configurator xmlns:g=\"java:gr.lorderex.it.ga\">"
			+ "<Title value=\"T\"/><PopulationSize value=\"%s\"/><RecombinationProbability value=\"%s\"/>"
			+ "<MutationProbability value=\"0.1\"/><UseElitism value=\"false\"/>"
			+ "<Evaluator class=\"example.SumOfSquaresEvaluator\"/><Initiliazer class=\"example.UniformDoubleInitializer\"/>";

	private static final String TAIL = "</g:configuration.Configurator>";

	/**
	 * Every entry is a complete set of the components HEAD leaves out, so any one of them joined
	 * with HEAD and TAIL loads on its own.
	 */
	private static final String[] COMPONENTS = {
			// Double genes with a precision, N-point recombination, the non-uniform mutator's degree,
			// a natural selector's parent count, conditions nested in Or.
			"<Representation class=\"g:representation.DoubleRepresentation\" Length=\"2\">"
					+ "<Domain class=\"g:Domain\" Type=\"java.lang.Double\" LowerBound=\"-1.5\" UpperBound=\"2.5\" Precision=\"3\"/>"
					+ "<Domain class=\"g:Domain\" Type=\"java.lang.Double\" LowerBound=\"0.0\" UpperBound=\"1.0\"/></Representation>"
					+ "<Recombinator class=\"g:operators.NPointRecombinator\" Points=\"3\"/>"
					+ "<Mutator class=\"g:operators.real64.NonUniformMutator\" Degree=\"3.5\"/>"
					+ "<NaturalSelector class=\"g:selectors.BestChromosomesNaturalSelector\" NumOfParents=\"12\"/>"
					+ "<Selector class=\"g:selectors.CostRouletteWheelSelector\"/>"
					+ "<TerminationCondition class=\"g:termination.OrCondition\">"
					+ "<TerminationCondition class=\"g:termination.MaxIterations\" Iterations=\"40\"/>"
					+ "<TerminationCondition class=\"g:termination.BestFitnessCondition\" Value=\"0.25\"/></TerminationCondition>",
			// Binary genes of several types, bit N-point recombination, Xor nested in And.
			"<Representation class=\"g:representation.BinaryRepresentation\" Length=\"2\">"
					+ "<Domain class=\"g:Domain\" Type=\"java.lang.Integer\" LowerBound=\"0\" UpperBound=\"100\"/>"
					+ "<Domain class=\"g:Domain\" Type=\"java.lang.Double\" LowerBound=\"0.0\" UpperBound=\"1.0\" Precision=\"2\"/></Representation>"
					+ "<Recombinator class=\"g:operators.binary.BitNPointRecombinator\" Points=\"4\"/>"
					+ "<Mutator class=\"g:operators.binary.BitFlipMutator\"/>"
					+ "<NaturalSelector class=\"g:selectors.GenitorNaturalSelector\"/>"
					+ "<Selector class=\"g:selectors.StochasticUniversalSamplingSelector\"/>"
					+ "<TerminationCondition class=\"g:termination.AndCondition\">"
					+ "<TerminationCondition class=\"g:termination.MaxIterations\" Iterations=\"7\"/>"
					+ "<TerminationCondition class=\"g:termination.XorCondition\">"
					+ "<TerminationCondition class=\"g:termination.MaxExecutionTime\" Time=\"9\"/>"
					+ "<TerminationCondition class=\"g:termination.BestFitnessCondition\" Value=\"2.0\"/>"
					+ "</TerminationCondition></TerminationCondition>",
			// Integer genes, one domain repeated for the given length.
			"<Representation class=\"g:representation.IntegerRepresentation\" Length=\"3\">"
					+ "<Domain class=\"g:Domain\" Type=\"java.lang.Integer\" LowerBound=\"-4\" UpperBound=\"4\"/></Representation>"
					+ "<Recombinator class=\"g:operators.TwoPointRecombinator\"/><Mutator class=\"g:operators.SwapMutator\"/>"
					+ "<NaturalSelector class=\"g:selectors.DefaultNaturalSelector\"/><Selector class=\"g:selectors.RandomSelector\"/>"
					+ "<TerminationCondition class=\"g:termination.MaxExecutionTime\" Time=\"5\"/>",
			"<Representation class=\"g:representation.LongRepresentation\" Length=\"2\">"
					+ "<Domain class=\"g:Domain\" Type=\"java.lang.Long\" LowerBound=\"10\" UpperBound=\"20000000000\"/></Representation>"
					+ "<Recombinator class=\"g:operators.UniformRecombinator\"/><Mutator class=\"g:operators.InversionMutator\"/>"
					+ "<NaturalSelector class=\"g:selectors.DefaultNaturalSelector\"/><Selector class=\"g:selectors.RankRouletteWheelSelector\"/>"
					+ "<TerminationCondition class=\"g:termination.MaxIterations\" Iterations=\"3\"/>",
			"<Representation class=\"g:representation.FloatRepresentation\" Length=\"2\">"
					+ "<Domain class=\"g:Domain\" Type=\"java.lang.Float\" LowerBound=\"0.5\" UpperBound=\"1.5\"/>"
					+ "<Domain class=\"g:Domain\" Type=\"java.lang.Float\" LowerBound=\"-2.0\" UpperBound=\"2.0\"/></Representation>"
					+ "<Recombinator class=\"g:operators.PMXRecombinator\"/><Mutator class=\"g:operators.RandomMutator\"/>"
					+ "<NaturalSelector class=\"g:selectors.DefaultNaturalSelector\"/><Selector class=\"g:selectors.RandomSelector\"/>"
					+ "<TerminationCondition class=\"g:termination.MaxIterations\" Iterations=\"3\"/>" };

	/**
	 * The XML text is turned into UTF-8 bytes so it goes through the same stream-based load that a
	 * resource or file would.
	 */
	private static Configurator load(String xml) throws IllegalConfigurationException {
		return Configurator.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * store writes to memory and decodes as UTF-8, so its result compares directly with the text
	 * given to load.
	 */
	private static String store(Configurator conf) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		Configurator.store(out, conf);
		return out.toString(StandardCharsets.UTF_8);
	}

	@ParameterizedTest
	@ValueSource(ints = { 0, 1, 2, 3, 4 })
	void storedConfigurationLoadsBackTheSame(int index) throws Exception {
		// Population 20 and probability 0.7 are in range, so the load must succeed before the
		// round trip is tested at all.
		final Configurator conf = load(String.format(HEAD, 20, 0.7) + COMPONENTS[index] + TAIL);
		assertTrue(conf.isValid());
		final String stored = store(conf);
		// Every value given survives the first store...
		for (String attribute : COMPONENTS[index].split("<")) {
			for (String value : attribute.split(" ")) {
				if (value.matches("(Points|Degree|NumOfParents|Iterations|Time|Value|Precision|LowerBound|UpperBound)=.*"))
					assertTrue(stored.contains(value.replace("/>", "").replace(">", "")), value + " in " + stored);
			}
		}
		// ...and what was stored loads back to a configuration that stores the same.
		assertEquals(stored, store(load(stored)));
	}

	@Test
	void exampleConfigurationLoadsItsComponents() throws Exception {
		// The example file is read from the class path, so this checks the same resource that main
		// code ships.
		final Configurator conf = Configurator.load(getClass().getResourceAsStream("/sum-of-squares.xml"));
		assertEquals("Sum of squares", conf.getTitle());
		assertEquals(50, conf.getPopulationSize());
		assertEquals(40, conf.getNumberOfOffsprings());
		assertInstanceOf(DoubleRepresentation.class, conf.getRepresentation());
		assertEquals(3, conf.getRepresentation().length());
		assertInstanceOf(OrCondition.class, conf.getTerminationCondition());
		assertInstanceOf(SumOfSquaresEvaluator.class, conf.getEvaluator());
	}

	@ParameterizedTest
	@ValueSource(strings = { "9|0.7", "20|1.5", "20|-0.1" })
	void populationBelowTenOrProbabilityOutsideZeroToOneIsRefused(String values) {
		// Each case is population|probability. Population 9 is one below the minimum of ten, and
		// 1.5 and -0.1 lie outside zero to one. COMPONENTS[3] is valid, so only these values can
		// cause the refusal.
		final String[] v = values.split("\\|");
		assertThrows(IllegalConfigurationException.class, () -> load(String.format(HEAD, v[0], v[1]) + COMPONENTS[3] + TAIL));
	}

	@Test
	void documentThatIsNotAConfigurationIsRefused() {
		// An unterminated tag fails as XML; the next case names a selector class that does not
		// exist.
		assertThrows(IllegalConfigurationException.class, () -> load("<nothing"));
		assertThrows(IllegalConfigurationException.class, () -> load(String.format(HEAD, 20, 0.7)
				+ "<Selector class=\"g:selectors.NoSuchSelector\"/>" + TAIL));
		// A complete configuration followed by a second selector, or by an element that is no component.
		assertThrows(IllegalConfigurationException.class, () -> load(String.format(HEAD, 20, 0.7) + COMPONENTS[3]
				+ "<Selector class=\"g:selectors.RandomSelector\"/>" + TAIL));
		// Extra names java.lang.Object, a class that exists, so the refusal comes from the
		// unexpected element and not from a missing class.
		assertThrows(IllegalConfigurationException.class, () -> load(String.format(HEAD, 20, 0.7) + COMPONENTS[3]
				+ "<Extra class=\"java.lang.Object\"/>" + TAIL));
	}
}
