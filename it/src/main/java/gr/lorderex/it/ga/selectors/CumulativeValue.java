package gr.lorderex.it.ga.selectors;

import javolution.realtime.RealtimeObject;

/**
 * {@code CumulativeValue} is a simple class, used as a key for controling the probability of a {@link IChromosome} selection, using the roulette wheel method.
 * 
 * @see AbstractFitnessProportionalSelector
 */
public final class CumulativeValue extends RealtimeObject implements Comparable<CumulativeValue> {

    /**
     * The Value.
     */
    private double value = Double.NaN;

    /**
     * The object factory of {@code CumulativeValue}
     */
    private static final Factory<CumulativeValue> FACTORY = new Factory<CumulativeValue>() {

        @Override
        protected CumulativeValue create() {
            return new CumulativeValue();
        }

    };

    /**
     * Constructs a new {@code CumulativeValue} given a value
     * 
     * @param value
     *            the value to construct a {@code CumulativeValue}
     * @return the CumulativeValue.
     */
    public static CumulativeValue valueOf(final double value) {
        // Instances come from the Javolution factory, so the value must be set on each reuse; it
        // starts as NaN.
        final CumulativeValue ret = FACTORY.object();
        ret.value = value;
        return ret;
    }

    /**
     * Returns the value of this {@code CumulativeValue}
     * 
     * @return this value.
     */
    public double getValue() {
        return value;
    }

    @Override
    public int compareTo(final CumulativeValue o) {
        // Double.compare orders NaN last and treats -0.0 as less than 0.0, giving a consistent
        // total order.
        return Double.compare(value, o.value);
    }

}
