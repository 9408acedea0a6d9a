package gr.lorderex.it.gajvis;

import gr.lorderex.it.ga.IGeneticAlgorithm;
import gr.lorderex.it.ga.configuration.IConfiguration;

/**
 * The <code>GAJLibProject</code> class is a helper class
 * that contains an instance of the GAJLib <code>IGeneticAlgorithm</code>
 * and its <code>IConfiguration</code>.<p>
 * 
 * <b>GAJVis Project: Genetic Algorithms Java Visualization</b>
 * 
 * @version 0.1
 */
public final class GAJLibProject {

    private final IGeneticAlgorithm ga;
    private final IConfiguration configuration;

    /**
     * Creates a new <code>GAJLibProject</code> with the
     * specified <code>IGeneticAlgorithm</code> and its <code>IConfiguration</code>.
     * 
     * @param ga a <code>IGeneticAlgorithm</code> object
     * @param configuration a <code>IConfiguration</code> object
     */
    public GAJLibProject(IGeneticAlgorithm ga, IConfiguration configuration) {
        // Both references are stored as given, and the constructor dereferences configuration, so
        // a null configuration throws NullPointerException here.
        this.ga = ga;
        this.configuration = configuration;
        
        /* 
         * disable any writers
         */
        configuration.disableAllWriters();
    }

    /**
     * Returns the <code>IGeneticAlgorithm</code> instance
     * of this project.
     * 
     * @return the <code>IGeneticAlgorithm</code> object
     */
    public IGeneticAlgorithm getGeneticAlgorithm() {
        return this.ga;
    }

    /**
     * Returns the <code>IConfiguration</code> instance
     * of this project.
     * 
     * @return the <code>IConfiguration</code> object
     */
    public IConfiguration getConfiguration() {
        return this.configuration;
    }

}
