package gr.lorderex.it.util;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.representation.genes.IGene;

import java.util.Collection;

import javolution.util.FastMap;

/**
 * A convenience class offering static methods that support development while
 * using Genetic Algorithms.
 * 
 * 
 */
public final class GAUtils {

    private GAUtils() {

    }

    /**
     * Prints the given chromosomes to standard output.
     * 
     * @param printGenes
     *            whether the gene values are printed too
     * @param list
     *            the chromosomes to print
     */
    public static void printChromosomes(boolean printGenes,
            Collection<IChromosome> list) {

        // count is the position in the collection's iteration order and is printed as the
        // chromosome's label.
        long count = 0;
        // A null collection throws NullPointerException; an empty one prints nothing.
        for (IChromosome curr: list) {
            System.out.print(count + "\t:{\n");
            if (printGenes) {
                System.out.print("\t genes = ");
                IGene[] genes = curr.getGenes();
                for (int j = 0; j < genes.length; j++) {
                    System.out.print(genes[j].toStringRepresentation() + " | ");
                }
                System.out.print("\n");
            }
            System.out.println("\t fitness = " + curr.getFitnessValue() + "\n"
                    + "\t hash code = " + curr.hashCode() + "\n" + "\t }");

            count++;
        }
    }

    /**
     * Prints the given chromosomes together with their gene values.
     * 
     * @param list
     *            the chromosomes to print
     */
    public static void printChromosomes(Collection<IChromosome> list) {
        printChromosomes(true, list);
    }

    /**
     * Prints the given chromosomes to standard output.
     * 
     * @param printGenes
     *            whether the gene values are printed too
     * @param args
     *            the chromosomes to print
     */
    public static void printChromosomes(boolean printGenes, IChromosome... args) {

        // Same output as the collection overload; a call with no chromosomes prints nothing.
        long count = 0;
        for (IChromosome curr: args) {
            System.out.print(count + "\t:{\n");
            if (printGenes) {
                System.out.print("\t genes = ");
                IGene[] genes = curr.getGenes();
                for (int j = 0; j < genes.length; j++) {
                    System.out.print(genes[j].toStringRepresentation() + " | ");
                }
                System.out.print("\n");
            }
            System.out.println("\t fitness = " + curr.getFitnessValue() + "\n"
                    + "\t hash code = " + curr.hashCode() + "\n" + "\t }");

            count++;
        }
    }

    /**
     * Prints the given chromosomes together with their gene values.
     * 
     * @param args
     *            the chromosomes to print
     */
    public static void printChromosomes(IChromosome... args) {
        printChromosomes(true, args);
    }
    
    /**
     * Prints the chromosomes of the map along with their normalized fitness
     * keys.
     * 
     * @param printGenes
     *            whether the gene values are printed too
     * @param map
     *            chromosomes keyed by normalized fitness
     */
    public static void printMapOfChromosomes(boolean printGenes,
            FastMap<Double, IChromosome> map) {

        long count = 0;
        // head() and tail() are sentinel entries of the FastMap, not mappings. Advancing before
        // each read skips the head, and the check stops at the tail, so an empty map prints
        // nothing.
        FastMap.Entry<Double, IChromosome> e = map.head();
        FastMap.Entry<Double, IChromosome> end = map.tail();
        while ((e = e.getNext()) != end) {
            System.out.println(count + ":\t" + "normalized fitness: "
                    + e.getKey());
            IChromosome curr = e.getValue();
            System.out.print("\t:{");
            // Unlike the other overloads, no newline ends the gene line here; the following
            // println starts with one instead.
            if (printGenes) {
                System.out.print("\n\t genes = ");
                IGene[] genes = curr.getGenes();
                for (int j = 0; j < genes.length; j++) {
                    System.out.print(genes[j].toStringRepresentation() + " | ");
                }

            }
            System.out.println("\n\t fitness = " + curr.getFitnessValue()
                    + "\n" + "\t hash code = " + curr.hashCode() + "\n"
                    + "\t }");

            count++;
        }
    }

}
