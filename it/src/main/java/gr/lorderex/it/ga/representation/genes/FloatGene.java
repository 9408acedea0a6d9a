package gr.lorderex.it.ga.representation.genes;

import gr.lorderex.it.ga.Domain;

import javolution.realtime.Realtime;
import javolution.realtime.RealtimeObject;

public final class FloatGene extends RealtimeObject implements IGene {

	/**
	 * Pooled like the other genes; new instances come only from create or copy.
	 */
	private static final RealtimeObject.Factory<FloatGene> FACTORY = new RealtimeObject.Factory<FloatGene>() {
		@Override
		protected FloatGene create() {
			return new FloatGene();
		}
	};

	public static FloatGene create( Domain<Float> domain ) {
		FloatGene ret = FACTORY.object();
		ret.domain = domain;
		// A new gene starts at the domain's lower bound.
		ret.value = domain.getLowerBound();
		return ret;		
	}

	public static FloatGene create( Domain<Float> domain, float value ) {
		FloatGene ret = FACTORY.object();
		ret.domain = domain;
		// The value is not clamped here, unlike setValue.
		ret.value = value;
		return ret;		
	}

	private float value;
	private Domain<Float> domain = null;

	private FloatGene() {}

	/**
	 * Sets the current allele on this gene. An object parameter to be generic
	 * regardless of the allele type that current gene has.
	 * 
	 * @param allele The allele
	 */
	@Override
	public void setAllele( Object allele ) { this.value = (Float)allele; }

	/**
	 * Returns the allele value.
	 * 
	 * @return The current allele of this gene
	 */
	@Override
	public Float getAllele( ) { return new Float( this.value ); }

	/**
	 * Returns the size of the allele. Every Allele has a size, parameter
	 * that is taken into account in some crossover operators. For some
	 * implementations of the IGene interface (e.g. Integer, Long, etc), 
	 * the size should be 1.
	 * 
	 * @return The size of this allele
	 */
	@Override
	public int size() { return 1; }

	@Override
	public String toStringRepresentation() {
		return String.valueOf( this.value );
	}

	/**
	 * Creates a clone of the current gene.
	 * @return The cloned gene
	 */
	@Override
	public FloatGene copy() {
		FloatGene ret = FACTORY.object();
		ret.domain = this.domain;
		ret.value = this.value;
		return ret;		
	}


	/**
	 * Equals Float.hashCode for the same value, matching the allele's hash.
	 */
	public int hashCode() { return Float.floatToIntBits( this.value ); }


	@Override
	public int compareTo( IGene o) {
		if (o == null)
			throw new IllegalArgumentException( "Comparison not possible: the other IGene is null" );
		if (!o.getClass().equals( this.getClass() ))
			throw new ClassCastException( "Comparison not possible: different types, " +
					"cannot compare FloatGene with " + o.getClass().getCanonicalName() );

		// Float.compare orders NaN above all values and -0.0 below 0.0.
		return Float.compare( this.value, ((FloatGene)o).getValue() );
	}

	public float getValue() { return this.value; };

	/**
	 * Clamps into the domain: with [0, 1], 1.5 stores 1 and -0.2 stores 0. NaN passes both tests
	 * unchanged.
	 */
	public void setValue(float value) {
		if (value > this.domain.getUpperBound() )
			this.value = this.domain.getUpperBound();
		else if (value < this.domain.getLowerBound() )
			this.value = this.domain.getLowerBound();
		else this.value = value; 
	};

	@Override
	public Domain<Float> getDomain() { return this.domain; }

	@Override
	public synchronized void lockObj() { this.move( Realtime.ObjectSpace.OUTER ); }

	@Override
	public synchronized void unlockObj() { this.move( Realtime.ObjectSpace.STACK ); }

}
