package gr.lorderex.it.ga.representation.genes;

import gr.lorderex.it.ga.Domain;
import gr.lorderex.it.util.BinaryUtils;

import javolution.realtime.Realtime;
import javolution.realtime.RealtimeObject;

/**
 * Fixed-width bit string of at most 64 bits packed into one long; bit index 0 is the most
 * significant bit of the allele, so a 3-bit gene uses only the top three bits.
 */
public final class BinaryGene extends RealtimeObject implements IGene {
	
	public static final RealtimeObject.Factory<BinaryGene> FACTORY = new RealtimeObject.Factory<BinaryGene>() {
		@Override
		protected BinaryGene create() {
			return new BinaryGene();
		}
	};

	private volatile long allele;
	private int numberOfBits;
	private Domain domain = null;
	
	@Deprecated
	public static BinaryGene create( Domain domain, int bits ) {
		// Older path that takes the bit count from the caller instead of deriving it from the
		// domain; above 64 bits the long cannot hold the gene.
		if (bits > 64) throw new IllegalArgumentException( "The number of bits that you try to set are " + bits + ", " +
				"the maximum lenght of bits that BinaryGene supports are 64 bits" );

		BinaryGene ret = FACTORY.object();
		ret.numberOfBits = bits;
		ret.domain = domain;
		return ret;
	}

	public static BinaryGene create( Domain domain ) {
		// The width is derived from the domain, so every gene of one domain has the same size.
		int bits = BinaryUtils.getNumberOfBits( domain );
		if (bits > 64) throw new IllegalArgumentException( "The number of bits that you try to set are " + bits + ", " +
				"the maximum lenght of bits that BinaryGene supports are 64 bits" );

		BinaryGene ret = FACTORY.object();
		ret.numberOfBits = bits;
		ret.domain = domain;
		return ret;		
	}
	
	private BinaryGene() { 
		this.allele = 0L; 
		// -1 marks a pooled object not yet sized; create or copy always sets the real width.
		this.numberOfBits = -1;
	}

	@Override
	public void setAllele( Object allele ) { this.allele = (long)allele; }
	@Override
	public Object getAllele( ) { return allele; }
	@Override
	public int size() { return numberOfBits; }
	// TODO : maybe return a StrignFormat? 
	@Override
	public String toStringRepresentation() { 
		// Prints index 0 first, so the string reads the allele from its most significant bit.
		String ret = "";
		for (int i=0; i<this.numberOfBits; i++)
			ret += this.getBitUnchecked( i )? "1" : "0";
			
		return ret;
	}
	
	@Override
	public BinaryGene copy() {
		BinaryGene ret = FACTORY.object();
		ret.allele = this.allele;
		ret.domain = this.domain;
		ret.numberOfBits = this.numberOfBits;
		return ret;
	}
	
	@Override
	public Domain getDomain() { return domain; }
	
	@Override
	public int compareTo( IGene o ) {
		if (o == null)
			throw new IllegalArgumentException( "Comparison not possible: the other IGene is null" );
		if (!o.getClass().equals( this.getClass() ))
			throw new ClassCastException( "Comparison not possible: different types, " +
					"cannot compare BinaryGene with " + o.getClass().getCanonicalName() );
		
		BinaryGene other = (BinaryGene)o; 
		
		// Rebuilds the gene's bits in reversed order, gene index i to long bit i, so ordering
		// follows the reversed bit string rather than the raw allele.
		long number = 0L;
		for (int i=0; i<this.numberOfBits; i++)
			if (this.getBitUnchecked( i ) )
				number |=  (1L << i);

		long otherNumber = 0L;
		for (int i=0; i<other.numberOfBits; i++)
			if (other.getBitUnchecked( i ) )
				otherNumber |=  (1L << i);
		
		// Signed long comparison; with 64 bits, gene index 63 lands in the sign bit and makes the
		// number negative.
		return number < otherNumber ? -1 : (number == otherNumber  ? 0 : 1);
	}

	/**
	 * sets the bit at index in this gene to value.
	 * @param index the index of the bit, where 0 ≤ index < k
	 * @param value the bit to be set in this genaration
	 */
	public void setBit( int index, boolean value ) {
		checkIndex( index );
		this.setBitUnchecked( index, value );
	}

	/**
	 * sets the bits in [from .. to] in this gene to value.
	 * @param from the first index, inclusive
	 * @param to the last index, inclusive
	 * @param value the bit to be set in this genaration
	 */
	public void setBit( int from, int to, boolean value ) {
		checkSubLength( from, to );

		for (int i=from; i<=to; i++ )
			this.setBitUnchecked( i, value );
	}
	
	/**
	 * sets the bit at from,to in this gene with the bit of another gene
	 * @param from the index from where merge
	 * @param to the index to 
	 * @param other the gene from wich we copy the value in [from .. to]
	 */
	public void setBit( int from, int to, BinaryGene other ) {
		// A zero-length source would make the wrap loop read index 0 of a gene with no bits.
		if ( other.numberOfBits == 0 ) {
			throw new IllegalArgumentException( "Length of gene must be > 0" );
		}

		checkSubLength( from, to );
		
		// Copies other's bits from its index 0, wrapping to 0 when other is shorter than the
		// range, so a 2-bit source "10" fills four bits as "1010".
		int otherIndex = 0;
		for (int i=from; i<=to; i++, otherIndex++) {
			if (otherIndex >= other.numberOfBits)
				otherIndex  = 0;
			this.setBitUnchecked( i, other.getBitUnchecked( otherIndex ) );
		}
	}

	
	/**
	 * gets the bit value at index in this gene.
	 * @param index the index od the bit, where 0 ≤ index < k
	 */
	public boolean getBit( int index ) {
		checkIndex( index );
		return this.getBitUnchecked( index );
	}
	
	/**
	 * Inverts the bit at index; index 0 is the most significant bit of the allele.
	 */
	public void flip( int index ) {
		checkIndex(index);
		// Uses the same top-down index mapping as setBitUnchecked.
		allele ^= (1L << (64-index-1));
	}
	
	private final void checkIndex(int index) {
		if (index >= this.numberOfBits || index < 0) 
			throw new IndexOutOfBoundsException( "index is " + index +
					", but nust be [0," + (this.numberOfBits-1) + "]" );
	}
	
	public long getValue() { return this.allele; }
	
	public void setValue(long value) { this.allele = value; }

	@Override
	public synchronized void lockObj() { this.move( Realtime.ObjectSpace.OUTER ); }
	 
	@Override
	public synchronized void unlockObj() { this.move( Realtime.ObjectSpace.STACK ); }	
	
	/**
	 * Checks the sublength of the between the two given indexes,
	 * throw an exception in case of out of boounds or if the
	 * sublength is not positive. 
	 * 
	 * @param from the smallest index, inclusive
	 * @param to the biggest index, inclusive
	 * @return the size of the sublength
	 */
	private final int checkSubLength( int from, int to ) {
		checkIndex( from );
		checkIndex( to );

		// from 3, to 5 gives 3 bits; to < from throws after both indexes are checked in bounds.
		int sublen = to - from + 1;
		if ( 0 >= sublen )
			throw new IllegalArgumentException( "The index of 'from' must " +
					"be less than or equal from index 'to', but has " + from + " > " + to );
		return sublen;
	}

	private final synchronized void setBitUnchecked( int index, boolean value ) {
		// Same mapping as getBitUnchecked: index 2 gives mask 1L << 61, so bit indexes count down
		// from the top of the long.
		long mask = (1L << (64-index-1));
		if ( value )
			this.allele |=  mask;
		else 
			this.allele &= ~mask;
	}

	private final synchronized boolean getBitUnchecked( int index ) {
		// Reads bit index as mask 1L << (63 - index); index 0 tests the sign bit, index 63 tests
		// the lowest bit.
		return 0L != (this.allele & (1L << (64-index-1)));
	}
}
