/*
 * Declares Evolve's four option sets and parses sample lines against them. Each line that fits a
 * form must pick the expected set, with the right option values, data and writer flag; every other
 * line must match no set.
 */
package gr.lorderex.it.util.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import javolution.lang.Text;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Evolve's option declarations match each form shown in its usage, and nothing else.
 */
class CLIOptionsTest {

	/** The options as Evolve declares them, over the space-separated arguments. */
	private static CLIOptions evolveOptions(String line) {
		// Splitting an empty string gives one empty argument, so an empty line is turned into no
		// arguments instead.
		final String[] args = line.isEmpty() ? new String[0] : line.split(" ");
		// The last argument, 1, is ignored; each set gives its own count of data arguments.
		final CLIOptions options = new CLIOptions(args, CLIOptions.Prefix.DASH, CLIOptions.Multiplicity.ZERO_OR_ONE, 1);
		options.addSet("help_set", 0).addOption("h", CLIOptions.Multiplicity.ONCE);
		options.addSet("eh_set", 1).addOption("f", CLIOptions.Separator.EQUALS, CLIOptions.Multiplicity.ONCE).addOption("type", CLIOptions.Separator.EQUALS);
		options.addSet("conf_only_set", 1);
		options.addSet("check_set", 1).addOption("check", CLIOptions.Multiplicity.ONCE);
		// The option name already starts with a dash, so on the command line it is written
		// --disable-all-writers. It is added last so that all four sets get it.
		options.addOptionAllSets("-disable-all-writers");
		return options;
	}

	/** Returns the option's value, or null when it was not given. */
	private static String value(CLIOptionSet set, String name) {
		return set.isSet(name) ? set.getOption(name).getResultValue(0).stringValue() : null;
	}

	/**
	 * The columns are the line, the expected set, the values of -f and -type, the data argument
	 * and the writer flag; an empty cell is null.
	 */
	@ParameterizedTest
	@CsvSource({
			"-h, help_set, , , , false",
			"-f=out.eh -type=simple --disable-all-writers conf.xml, eh_set, out.eh, simple, conf.xml, true",
			"conf.xml -type=full -f=out.eh, eh_set, out.eh, full, conf.xml, false",
			"-f=out.eh conf.xml, eh_set, out.eh, , conf.xml, false",
			"conf.xml, conf_only_set, , , conf.xml, false",
			"--disable-all-writers conf.xml, conf_only_set, , , conf.xml, true",
			"-check conf.xml, check_set, , , conf.xml, false",
			"conf.xml --disable-all-writers -check, check_set, , , conf.xml, true" })
	void matchesEachForm(String line, String setName, String file, String type, String conf, boolean disableAllWriters) {
		final CLIOptionSet set = evolveOptions(line).getMatchingSet();
		assertNotNull(set);
		assertEquals(Text.valueOf(setName), set.getSetName());
		assertEquals(file, value(set, "f"));
		assertEquals(type, value(set, "type"));
		// A null data cell, as in the -h row, means the set has no data arguments.
		assertEquals(conf == null ? List.of() : List.of(Text.valueOf(conf)), set.getData());
		assertEquals(disableAllWriters, set.isSet("-disable-all-writers"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "", "-x conf.xml", "-h conf.xml", "-f=out.eh", "-check", "a.xml b.xml", "-f=a -f=b conf.xml",
			"-check -check conf.xml", "--disable-all-writers --disable-all-writers conf.xml", "-f conf.xml", "-f= conf.xml",
			"-check=x conf.xml", "-type=full conf.xml", "-h=x" })
	void refusesOtherForms(String line) {
		// Examples: -h takes no data, -f needs =value, -type alone leaves out the required -f,
		// -check takes no value, and repeated options break ONCE or ZERO_OR_ONE.
		assertNull(evolveOptions(line).getMatchingSet());
	}
}
