package gr.lorderex.it.util.cli;

import javolution.util.FastList;

/**
 * Parses command-line arguments against sets of options, each set being one form the program
 * accepts, and finds the first set the arguments fit.
 */
public final class CLIOptions {

	/**
	 * How an option is told apart from a data argument.
	 */
	public enum Prefix {
		/** An argument starting with "-" is an option, named by the rest after that one dash. */
		DASH("-");

		/** The text an option argument starts with. */
		final String text;

		Prefix(String text) {
			this.text = text;
		}
	}

	/**
	 * How many times an option may be given.
	 */
	public enum Multiplicity {
		/** Exactly once. */
		ONCE,
		/** At most once. */
		ZERO_OR_ONE
	}

	/**
	 * What joins an option's name to its value; an option declared without one takes no value.
	 */
	public enum Separator {
		/** The value is written -name=value. */
		EQUALS("=");

		/** The text between name and value. */
		final String text;

		Separator(String text) {
			this.text = text;
		}
	}

	private final String[] args;
	private final Prefix prefix;
	private final Multiplicity defaultMultiplicity;
	private final FastList<CLIOptionSet> sets = FastList.newInstance();

	/**
	 * Creates a parser for the given arguments, with no sets yet.
	 *
	 * @param args
	 *            the command-line arguments
	 * @param prefix
	 *            how options are told apart from data arguments
	 * @param defaultMultiplicity
	 *            the multiplicity of options added without one
	 * @param defaultData
	 *            the default number of data arguments of a set; unused, as addSet always gives its own
	 */
	public CLIOptions(String[] args, Prefix prefix, Multiplicity defaultMultiplicity, int defaultData) {
		// Cloned so that later changes to the caller's array do not affect matching.
		this.args = args.clone();
		this.prefix = prefix;
		this.defaultMultiplicity = defaultMultiplicity;
	}

	/**
	 * Adds a set, tried after the sets added before it.
	 *
	 * @param name
	 *            the name of the set
	 * @param numberOfData
	 *            how many data arguments the set takes
	 * @return the new set, to add options to
	 */
	public CLIOptionSet addSet(String name, int numberOfData) {
		final CLIOptionSet set = new CLIOptionSet(name, numberOfData, defaultMultiplicity);
		sets.addLast(set);
		return set;
	}

	/**
	 * Adds an option without value, with the default multiplicity, to every set added so far.
	 *
	 * @param name
	 *            the option's name, without the prefix
	 */
	public void addOptionAllSets(String name) {
		// Only sets that exist at this call get the option, so call this after the last addSet.
		for (CLIOptionSet set : sets) {
			set.addOption(name, defaultMultiplicity);
		}
	}

	/**
	 * Returns the first set, in the order added, that the arguments fit; its options and data then
	 * hold what the arguments gave.
	 *
	 * @return the matching set, or null when no set fits
	 */
	public CLIOptionSet getMatchingSet() {
		// The first set that fits wins. A set added earlier takes precedence over any later set
		// the same arguments would also fit.
		for (CLIOptionSet set : sets) {
			if (set.match(args, prefix)) {
				return set;
			}
		}
		return null;
	}
}
