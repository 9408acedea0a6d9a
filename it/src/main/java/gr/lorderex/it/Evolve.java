/*
 * Parses the command line into one matching option set, then loads an XML configuration, builds
 * and initializes the genetic algorithm, optionally attaches an evolution history file, and runs
 * evolution. The static configurator and ga fields carry state between the helper methods, so
 * doConfigure must run before doInitialize, and both before doEvolutionHistoryFile and doEvolve.
 * Failures print the exception and end the process with an exit code that depends on where the
 * failure happened.
 */
package gr.lorderex.it;

import gr.lorderex.it.ga.GeneticAlgorithmImpl;
import gr.lorderex.it.ga.audit.EvolutionHistory;
import gr.lorderex.it.ga.audit.eh.EHType;
import gr.lorderex.it.ga.configuration.Configurator;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.util.cli.CLIOptionSet;
import gr.lorderex.it.util.cli.CLIOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javolution.lang.Text;

/**
 * Genetic algorithm evolution entry point.
 * Parses command line arguments and starts a genetic algorithm configured according to an xml file.
 */
public final class Evolve {
   
   /**
    * The entry point.
    * @param args arguments passed in command-line
    */
   public static void main(final String[] args) {

      final CLIOptions options = new CLIOptions(args, CLIOptions.Prefix.DASH, CLIOptions.Multiplicity.ZERO_OR_ONE, 1);
      // help_set is registered with 0, and every set registered with 1 is later read through
      // getData().getFirst() as the configuration file path.
      options.addSet("help_set", 0).addOption("h", CLIOptions.Multiplicity.ONCE);
      options.addSet("eh_set", 1).addOption("f", CLIOptions.Separator.EQUALS, CLIOptions.Multiplicity.ONCE).addOption("type", CLIOptions.Separator.EQUALS);
      options.addSet("conf_only_set", 1);
      options.addSet("check_set", 1).addOption("check", CLIOptions.Multiplicity.ONCE);
      // Added to every set; with the dash prefix it is written as --disable-all-writers, as the
      // usage text shows.
      options.addOptionAllSets("-disable-all-writers");

      final CLIOptionSet matchingSet = options.getMatchingSet();
      // No set matched the arguments, so usage is printed and the process exits with status 0.
      if (matchingSet == null) {
         showUsage();
         System.exit(0);
      }
      if (matchingSet.getSetName().equals(Text.valueOf("eh_set"))) {
         final String filename = matchingSet.getOption("f").getResultValue(0).stringValue();
         // Without -type no type is passed on, so the history is simple.
         final String type = matchingSet.isSet("type") ? matchingSet.getOption("type").getResultValue(0).stringValue() : null;
         // The history file reads the static configurator, so configuration and initialization are
         // done before it is attached.
         doConfigure(((Text) matchingSet.getData().getFirst()).stringValue(), matchingSet.isSet("-disable-all-writers"));
         doInitialize();
         doEvolutionHistoryFile(filename, type);
         doEvolve();
      } else if (matchingSet.getSetName().equals(Text.valueOf("conf_only_set"))) {
         doConfigure(((Text) matchingSet.getData().getFirst()).stringValue(), matchingSet.isSet("-disable-all-writers"));
         doInitialize();
         doEvolve();
      } else if (matchingSet.getSetName().equals(Text.valueOf("check_set"))) {
         doConfigure(((Text) matchingSet.getData().getFirst()).stringValue(), matchingSet.isSet("-disable-all-writers"));
         // Stops after initialization, which prints the configuration dump, so a check loads and
         // validates the file without evolving.
         doInitialize();
      } else {
         // Reached by help_set, which has no branch of its own.
         showUsage();
      }
   }

   /**
    * Set by doConfigure and read by the later steps; both stay null until those steps run.
    */
   private static Configurator configurator = null;
   private static GeneticAlgorithmImpl ga = null;

   /**
    * Configures the genetic algorithm.
    * @param confFilePath path of the XML configuration file
    * @param disableAllWriters disable all writers
    */
   private static final void doConfigure(final String confFilePath, final boolean disableAllWriters) {
      final File confFile = new File(confFilePath);
      try {
         // Exit codes tell failures apart: 2 for a missing file, 3 for a read error, 4 for an
         // invalid configuration.
         configurator = Configurator.load(new FileInputStream(confFile));
      } catch (final FileNotFoundException e) {
         System.err.println(e);
         System.exit(2);
      } catch (final IOException e) {
         System.err.println(e);
         System.exit(3);
      } catch (final IllegalConfigurationException e){
         System.err.println(e);
         System.exit(4);
      }

      if (disableAllWriters) {
         configurator.disableAllWriters();
      }
   }

   private static final void doInitialize() {
      // The constructor reads the evaluator, operators, selectors and termination condition from
      // the configurator, and initialize then creates and evaluates the first population.
      ga = new GeneticAlgorithmImpl(configurator);
      try {
         ga.initialize();
      } catch (final Exception e) {
         System.err.println(e);
         // Any exception from initialization ends the process here, so the configuration dump
         // below is printed only on success.
         System.exit(-1);
      }
      System.out.println("Configuration:\n" + configurator.dumpContents());
   }

   private static final void doEvolutionHistoryFile(final String filename, final String type) {
      EvolutionHistory evolutionHistory = null;
      final File ehfile = new File(filename);      
      if (type == null) {
         evolutionHistory = new EvolutionHistory(ehfile, EHType.SIMPLE.getCode());
      } else if (type.compareToIgnoreCase("simple") == 0) {
         evolutionHistory = new EvolutionHistory(ehfile, EHType.SIMPLE.getCode());
      } else if (type.compareToIgnoreCase("full") == 0) {
         evolutionHistory = new EvolutionHistory(ehfile, EHType.FULL.getCode());
      } else {
         System.out.println("The specified EH file type is incorrect, use 'full' or 'simple'.");
         showUsage();
         // Exiting here means evolutionHistory is never null when configure is called below.
         System.exit(1);
      }
      evolutionHistory.configure(configurator);
   }

   private static final void doEvolve() {
      System.out.println("Start Evolving");
      final Thread thread = new Thread(ga);
      long time = System.currentTimeMillis();
      // run() is called directly rather than start(), so evolution runs on the current thread and
      // returns only when the termination condition is met.
      thread.run();
      // Elapsed wall-clock milliseconds for the whole loop, e.g. a start of 1000 and an end of
      // 4500 print "time: 3500".
      time = System.currentTimeMillis() - time;
      System.out.println("Finished!");
      System.out.println("time: " + time);
   }

   private static final void showUsage() {
      Evolve.showVersion();
      System.out.println("\n" + "Usage:\n evolve -f=< file> [--disable-all-writers] [-type=<simple or full>] conf.xml\n or evolve [--disable-all-writers] file.xml\n or evolve -check [--disable-all-writers] file.xml\n or evolve -h\n" + " Where file.xml is a GAJLib XML configuration file.\n" + "Options:\n" + " -h\t\t\tDisplay usage information.\n" +
            " -f=< file>\t\tStore Evolutionary History data into the specified\n" + "\t\t\t< file>.\n" + " -type=<simple or full>\tSpecify Evolutionary History file type\n" + "\t\t\t(Default type=simple).\n" + " --disable-all-writers\tDisable all the configuration's specified IWriter\n" + "\t\t\timplementations.\n" + " -check\t\t\tCheck if the configuration file (conf.xml) is correct.\n");
   }

   private static final void showVersion() {
      System.out.println("GAJLib version 0.1 (2005-2006)" + "\nJordan Vell\n");
   }
}
