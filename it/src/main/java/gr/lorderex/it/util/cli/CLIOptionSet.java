package gr.lorderex.it.util.cli;

import java.util.HashMap;
import java.util.Map;

import javolution.lang.Text;
import javolution.util.FastList;

/**
 * One form of the command line: its options and how many data arguments it takes. Once matched,
 * it holds the values and data arguments given.
 */
public final class CLIOptionSet {

	/**
	 * An option of a set, with the values given for it by the last match.
	 */
	public static final class Option {
		private final String name;
		private final CLIOptions.Separator separator;
		private final CLIOptions.Multiplicity multiplicity;
		// one entry per occurrence: its value, or null for an option without separator
		private final FastList<Text> results = FastList.newInstance();

		private Option(String name, CLIOptions.Separator separator, CLIOptions.Multiplicity multiplicity) {
			this.name = name;
			this.separator = separator;
			this.multiplicity = multiplicity;
		}

		/**
		 * Returns the value given at an occurrence of the option.
		 *
		 * @param index
		 *            the occurrence, 0 for the first
		 * @return the value, null for an option without separator
		 */
		public Text getResultValue(int index) {
			// Only indices below the number of occurrences recorded by the last match are valid.
			return results.get(index);
		}

		/** Records the argument (prefix removed) if it is this option; false if it is not. */
		private boolean record(String body) {
			if (separator == null) {
				if (!body.equals(name))
					return false;
				results.addLast(null);
				return true;
			}
			// The value must follow name and separator directly and may not be empty: with name
			// "out" and a separator whose text is "=", "out=a.txt" records "a.txt", while "out="
			// and "output" are rejected.
			final String head = name + separator.text;
			if (!body.startsWith(head) || body.length() == head.length())
				return false;
			results.addLast(Text.valueOf(body.substring(head.length())));
			return true;
		}
	}

	private final Text setName;
	private final int numberOfData;
	private final CLIOptions.Multiplicity defaultMultiplicity;
	private final Map<String, Option> options = new HashMap<String, Option>();
	private final FastList<Text> data = FastList.newInstance();

	CLIOptionSet(String name, int numberOfData, CLIOptions.Multiplicity defaultMultiplicity) {
		this.setName = Text.valueOf(name);
		this.numberOfData = numberOfData;
		this.defaultMultiplicity = defaultMultiplicity;
	}

	/**
	 * Adds an option without value.
	 *
	 * @param name
	 *            the option's name, without the prefix
	 * @param multiplicity
	 *            how many times it may be given
	 * @return this set
	 */
	public CLIOptionSet addOption(String name, CLIOptions.Multiplicity multiplicity) {
		return addOption(name, null, multiplicity);
	}

	/**
	 * Adds an option with a value, with the default multiplicity.
	 *
	 * @param name
	 *            the option's name, without the prefix
	 * @param separator
	 *            what joins the name to the value
	 * @return this set
	 */
	public CLIOptionSet addOption(String name, CLIOptions.Separator separator) {
		return addOption(name, separator, defaultMultiplicity);
	}

	/**
	 * Adds an option with a value.
	 *
	 * @param name
	 *            the option's name, without the prefix
	 * @param separator
	 *            what joins the name to the value
	 * @param multiplicity
	 *            how many times it may be given
	 * @return this set
	 */
	public CLIOptionSet addOption(String name, CLIOptions.Separator separator, CLIOptions.Multiplicity multiplicity) {
		// Options are keyed by name, so adding a name again replaces the earlier option.
		options.put(name, new Option(name, separator, multiplicity));
		return this;
	}

	/**
	 * Tells whether the matched arguments gave the option.
	 *
	 * @param name
	 *            the option's name, without the prefix
	 * @return true if the option is one of the set's and was given
	 */
	public boolean isSet(String name) {
		final Option option = options.get(name);
		// An unknown name gives false instead of failing.
		return option != null && !option.results.isEmpty();
	}

	/**
	 * Returns an option of the set.
	 *
	 * @param name
	 *            the option's name, without the prefix
	 * @return the option, or null if the set has none of that name
	 */
	public Option getOption(String name) {
		return options.get(name);
	}

	/**
	 * Returns the set's name.
	 *
	 * @return the name given to addSet
	 */
	public Text getSetName() {
		return setName;
	}

	/**
	 * Returns the data arguments of the match, in order.
	 *
	 * @return the data arguments, each a {@link Text}
	 */
	public FastList<?> getData() {
		// Returns the live list, which each call of match clears and refills.
		return data;
	}

	/**
	 * Fills the options and data from the arguments and tells whether they fit this set.
	 */
	boolean match(String[] args, CLIOptions.Prefix prefix) {
		// Clears the data and values of the previous match, so every call starts from empty.
		data.clear();
		for (Option option : options.values()) {
			option.results.clear();
		}
		// A failed match returns at once and keeps whatever it had recorded up to that argument.
		for (String arg : args) {
			// An argument without the prefix is a data argument, whatever it holds.
			if (!arg.startsWith(prefix.text)) {
				data.addLast(Text.valueOf(arg));
			} else if (!record(arg.substring(prefix.text.length()))) {
				return false; // not one of this set's options, or a value missing or unexpected
			}
		}
		if (data.size() != numberOfData)
			return false;
		// every multiplicity allows at most one; ONCE also requires one
		for (Option option : options.values()) {
			final int given = option.results.size();
			if (given > 1 || (given == 0 && option.multiplicity == CLIOptions.Multiplicity.ONCE))
				return false;
		}
		return true;
	}

	/** Records the argument (prefix removed) on the option it is; false if it is none. */
	private boolean record(String body) {
		// HashMap iteration order is unspecified, so when one body fits more than one option,
		// which option records it is not fixed.
		for (Option option : options.values()) {
			if (option.record(body))
				return true;
		}
		return false;
	}
}
