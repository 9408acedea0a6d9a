/*
 * Starts the command-line entry points as child JVMs that use this test's own class path, then
 * checks their exit codes and output. java merges the child's error output into its standard
 * output and reads all of it. It then waits up to sixty seconds for the process to end and returns
 * the exit code with the text. History files go to a temporary folder made for each test, and
 * every run uses the same example configuration, given by absolute path.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gr.lorderex.it.ga.audit.eh.EHFileReader;
import gr.lorderex.it.ga.audit.eh.EHType;
import gr.lorderex.it.ga.audit.eh.IEHReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Evolve, EHInfo and IManager run as a user runs them, each in its own JVM.
 */
class CommandLineTest {

	/**
	 * The relative path resolves against this JVM's working directory, which the child processes
	 * also inherit.
	 */
	private static final String CONF = new File("src/main/resources/sum-of-squares.xml").getAbsolutePath();

	@TempDir
	Path dir;

	private record Run(int exitCode, String output) {
	}

	private static Run java(String mainClass, String... args) throws Exception {
		final List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), mainClass));
		command.addAll(List.of(args));
		final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Output is read to its end before waitFor. The read returns only when the child closes
		// its output, so a child that writes a lot cannot stall on a full pipe.
		final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// A child still running after sixty seconds fails here, before exitValue could be asked of
		// a live process.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return new Run(process.exitValue(), output);
	}

	private static Run evolve(String... args) throws Exception {
		return java("gr.lorderex.it.Evolve", args);
	}

	@ParameterizedTest
	@CsvSource({ "-h", "''" })
	void helpAndNoArgumentsPrintTheUsage(String argument) throws Exception {
		// The CSV value '' arrives as an empty string and stands for a run with no arguments at
		// all, not one empty argument.
		final Run run = argument.isEmpty() ? evolve() : evolve(argument);
		assertEquals(0, run.exitCode());
		assertTrue(run.output().contains("Usage:"), run.output());
	}

	@Test
	void configurationFileAloneEvolvesAndPrintsTheFittest() throws Exception {
		final Run run = evolve("--disable-all-writers", CONF);
		assertEquals(0, run.exitCode(), run.output());
		assertTrue(run.output().contains("Configuration:"), run.output());
		// (?s) lets .* cross line breaks, so the three phrases must appear in this order and the
		// output must end with the elapsed time digits.
		assertTrue(run.output().matches("(?s).*Start Evolving.*Fittest Chromosome:.*Finished!\\s+time: \\d+\\s*"), run.output());
	}

	@Test
	void checkConfiguresAndInitializesOnly() throws Exception {
		final Run run = evolve("-check", CONF);
		assertEquals(0, run.exitCode(), run.output());
		assertTrue(run.output().contains("Configuration:"), run.output());
		assertFalse(run.output().contains("Start Evolving"), run.output());
	}

	@ParameterizedTest
	@CsvSource({ "-type=simple, SIMPLE", "-type=FULL, FULL", "--disable-all-writers, SIMPLE" })
	void historyFileIsWrittenOfTheTypeAsked(String option, EHType type) throws Exception {
		final File eh = dir.resolve("run.eh").toFile();
		// The first two rows show type names accepted in either case. The third shows that with
		// --disable-all-writers and -f, the file is still written as SIMPLE.
		final Run run = evolve(option, "-f=" + eh, CONF);
		assertEquals(0, run.exitCode(), run.output());
		assertTrue(run.output().contains("Finished!"), run.output());
		final IEHReader reader = EHFileReader.create(eh);
		assertEquals(type.getCode(), reader.getHeaderInfo().getType());
		assertTrue(reader.getNumberOfGenerations() > 0);
		reader.close();
	}

	@Test
	void errorsEndWithTheirExitCodes() throws Exception {
		// A missing configuration file ends with code 2.
		assertEquals(2, evolve(dir.resolve("missing.xml").toString()).exitCode());
		final Path invalid = dir.resolve("invalid.xml");
		// Replacing value="50" lowers the example's population size of 50 to 5. That is below the
		// minimum of ten, so the file parses but fails validation with code 4.
		Files.writeString(invalid, Files.readString(Path.of(CONF)).replace("value=\"50\"", "value=\"5\""));
		assertEquals(4, evolve(invalid.toString()).exitCode());
		final Run badType = evolve("-type=partial", "-f=" + dir.resolve("x.eh"), CONF);
		assertEquals(1, badType.exitCode());
		assertTrue(badType.output().contains("use 'full' or 'simple'"), badType.output());
	}

	@Test
	void ehInfoPrintsEachFileAndReportsWhatIsNotAFile() throws Exception {
		final File eh = dir.resolve("run.eh").toFile();
		// Evolve writes a real history first, so EHInfo gets one missing path and one valid file;
		// it still exits 0 after reporting the missing one.
		assertEquals(0, evolve("-f=" + eh, CONF).exitCode());
		final Run run = java("gr.lorderex.it.util.io.EHInfo", dir.resolve("nothing.eh").toString(), eh.toString());
		assertEquals(0, run.exitCode());
		assertTrue(run.output().contains("nothing.eh is not a file or doesn't exist!"), run.output());
		assertTrue(run.output().contains("Title: Sum of squares"), run.output());
		assertTrue(run.output().contains("Generations in the file:"), run.output());
	}

	@Test
	void iManagerListsTheImplementationsInTheJarsOfAFolder() throws Exception {
		// The library jar is copied from the sibling module's build output, so that module must be
		// built before this test runs.
		Files.copy(Path.of("../it/target/gajlib.jar"), dir.resolve("gajlib.jar"), StandardCopyOption.REPLACE_EXISTING);
		final Run run = java("gr.lorderex.it.util.IManager", dir.toString());
		assertEquals(0, run.exitCode(), run.output());
		assertTrue(run.output().contains("The interface interface gr.lorderex.it.ga.operators.IRecombinator is implemented by:"), run.output());
		// Hidden classes are left out; the filtered lists keep what Require allows.
		assertFalse(run.output().contains("AbstractMutator"), run.output());
		// Keeps only the text between the DoubleRepresentation-compatible heading and the next
		// "Implementations" heading, so the next check applies to that list alone.
		final String forDouble = run.output().split("DoubleRepresentation.class compatible:")[1].split("Implementations")[0];
		assertTrue(forDouble.contains("operators.NPointRecombinator") && !forDouble.contains("Bit"), forDouble);
		assertTrue(run.output().split("BinaryRepresentation.class:")[1].contains("BitSinglePointRecombinator"), run.output());
	}
}
