package gr.lorderex.it.util;

import gr.lorderex.it.ga.Domain;
import gr.lorderex.it.ga.representation.genes.BinaryGene;

import java.math.BigDecimal;

/**
 * The class <code>BinaryUtils</code> is a convenience class, which has static
 * methods used for manipulating binary numbers.
 * 
 */
public final class BinaryUtils {
    private static final BigDecimal ONE = new BigDecimal(1);
    private static final BigDecimal TEN = new BigDecimal(10);

    private BinaryUtils() {

    }

    /**
     * Calculate how many bits are needed to represent an interval specified by
     * <code>domain</code>. To achieve that we multiply the interval by the
     * right power of 10, so as to eliminate any part less then the specified
     * precision. Having that product we then add 1 and finally turn it into a
     * binary power of 2.
     * 
     * @param domain
     *            interval defining values that a registered variable can get
     * @return size of binary string
     */
    public static int getNumberOfBits(Domain domain) {
        // The bit count is the bit length of ceil(length * 10^precision). For length 5.0 and
        // precision 2 the scaled range is 500, which needs 9 bits because 500 < 512. For length
        // 0.123 and precision 2 it is 12.3, rounded up to 13, which needs 4 bits. A negative
        // precision makes TEN.pow throw ArithmeticException.
        int precision = domain.getPrecision();
        double d = domain.length();
        // With no decimal digits a fractional length is cut down first. So 7.5 with precision 0
        // gives 7 and 3 bits, not 8 and 4 bits.
        if ((!(precision > 0)) && d - Math.floor(d) != 0) {
            d = Math.floor(d);
        }
        // new BigDecimal(double) keeps the exact binary value of the double, so 0.1 becomes
        // slightly more than 0.1. Times 10 that exceeds 1 and is rounded up to 2, giving 2 bits
        // instead of 1.
        BigDecimal dx = new BigDecimal(d);

        BigDecimal range = dx.multiply(TEN.pow(precision));

        // toBigInteger drops the fraction; the comparison below adds one back when a fraction was
        // dropped, giving a ceiling.
        BigDecimal rr = new BigDecimal(range.toBigInteger());
        if (range.compareTo(rr) == 1) {
            rr = rr.add(ONE);
        }
        // bitLength counts bits without a sign bit, so a range of 0 gives 0 bits.
        return rr.toBigInteger().bitLength();
    }

    /**
     * Calculate how many bits are needed to represent an interval identified by
     * <code>length</code>. To achieve that we multiply the interval by the
     * right power of 10, so as to eliminate any part less then the specified
     * precision. Having that product we then add 1 and finally turn it into a
     * binary power of 2.
     * 
     * @param length
     *            the length of the interval
     * @param precision
     *            the precision of the interval
     * @return size of binary string
     */
    public static int getNumberOfBits(double length, int precision) {
        // Same computation as the Domain overload, with the length and precision passed directly.
        if ((!(precision > 0)) && length - Math.floor(length) != 0) {
            length = Math.floor(length);
        }

        BigDecimal dx = new BigDecimal(length);

        BigDecimal range = dx.multiply(TEN.pow(precision));

        BigDecimal rr = new BigDecimal(range.toBigInteger());
        if (range.compareTo(rr) == 1) {
            rr = rr.add(ONE);
        }
        return rr.toBigInteger().bitLength();
    }

    /**
     * Calculate double representation of given <code>gene</code> by using its
     * <code>domain</code>.
     * 
     * @param gene
     *            representation
     * @return double representation
     */
    public static double parseDouble(BinaryGene gene) {
        // Bit i of the gene is worth 2^i, so bit 0 is the least significant. The integer is mapped
        // linearly: 0 gives the lower bound and all ones gives the lower bound plus
        // domain.length(). With 4 bits, lower bound 0 and length 10, the integer 6 maps to 6 * 10
        // / 15 = 4.0.
        Domain domain = gene.getDomain();

        int numberOfBits = gene.size();
        long tmp = 0;

        // tmp is a long, so genes of up to 63 bits keep every bit without touching the sign.
        for (int i = 0; i < numberOfBits; i++) {
            if (gene.getBit(i)) {
                tmp |= 1L << i;
            }
        }
        return domain.getLowerBound().doubleValue() + tmp
                * (domain.length() / ((1L << numberOfBits) - 1));
    }

    /**
     * Calculate double representation of given <code>value</code> by using
     * its <code>domain</code> and <code>numberOfBits</code>.
     * 
     * @param value
     *            binary representation
     * @param domain
     *            over which it is defined
     * @param numberOfBits
     *            with which it is represented
     * @return double representation
     */
    public static double parseDouble(long value, Domain domain, int numberOfBits) {

        // Bits are taken from the most significant end of value: bit 63 - i of value becomes bit i
        // of tmp. Only bits 63 down to 64 - numberOfBits are read. For example, value =
        // Long.MIN_VALUE (only bit 63 set) gives tmp = 1.
        long tmp = 0;

        for (int i = 0; i < numberOfBits; i++) {
            if ((0L != (value & 1L << ((64 - i) - 1)))) {
                tmp |= 1L << i;
            }
        }

        return domain.getLowerBound().doubleValue() + tmp
                * (domain.length() / ((1L << numberOfBits) - 1));
    }

    /**
     * Calculate float representation of given <code>gene</code> by using its
     * <code>domain</code>.
     * 
     * @param gene
     *            binary representation.
     * @return float representation
     */
    public static float parseFloat(BinaryGene gene) {
        Domain domain = gene.getDomain();

        int numberOfBits = gene.size();
        // tmp and the divisor are ints, so the mapping holds for at most 30 bits; a set bit 31
        // makes tmp negative.
        int tmp = 0;

        for (int i = 0; i < numberOfBits; i++) {
            if (gene.getBit(i)) {
                tmp |= 1 << i;
            }
        }
        return (float) (domain.getLowerBound().floatValue() + tmp
                * (domain.length() / ((1 << numberOfBits) - 1)));
    }

    /**
     * Calculate float representation of given <code>value</code> by using its
     * <code>domain</code>.
     * 
     * @param value
     *            binary representation.
     * @param domain
     *            of <code>value</code>
     * @param numberOfBits
     *            of <code>value</code>
     * @return float representation
     */
    public static float parseFloat(long value, Domain domain, int numberOfBits) {

        int tmp = 0;

        for (int i = 0; i < numberOfBits; i++) {
            if ((0L != (value & 1L << ((64 - i) - 1)))) {
                tmp |= 1 << i;
            }
        }

        return (float) (domain.getLowerBound().floatValue() + tmp
                * (domain.length() / ((1 << numberOfBits) - 1)));
    }

    /**
     * Calculate long representation of given <code>gene</code> by using
     * <code>gene</code>'s domain.
     * 
     * @param gene
     *            binary representation.
     * @return long representation
     */
    public static long parseLong(BinaryGene gene) {
        Domain domain = gene.getDomain();

        int numOfBits = gene.size();
        long number = 0L;

        for (int i = 0; i < numOfBits; i++) {
            if (gene.getBit(i)) {
                number |= 1L << i;
            }
        }

        return (long) (domain.getLowerBound().longValue() + number
                * (domain.length() / ((1L << numOfBits) - 1L)));
    }

    /**
     * Calculate long representation of given <code>value</code> by using
     * its domain and <code>numberOfBits</code>.
     * 
     * @param value
     *            binary representation.
     * @param domain
     *            of the binary <code>value</code>
     * @param numberOfBits
     *            of <code>value</code>
     * @return long representation
     */
    public static long parseLong(long value, Domain domain, int numberOfBits) {

        long tmp = 0;

        for (int i = 0; i < numberOfBits; i++) {
            if ((0L != (value & 1L << ((64 - i) - 1)))) {
                tmp |= 1L << i;
            }
        }

        return (long) (domain.getLowerBound().longValue() + tmp
                * (domain.length() / ((1L << numberOfBits) - 1L)));
    }

    /**
     * Calculate int representation of given <code>gene</code> by using its
     * <code>domain</code>. This representation is calculated using
     * floating-point arithmetic and then cast to int.
     * 
     * @param gene
     *            binary representation
     * @return int representation of binary string
     */
    public static int parseInt(BinaryGene gene) {
        Domain domain = gene.getDomain();

        int numOfBits = gene.size();
        int number = 0;

        for (int i = 0; i < numOfBits; i++) {
            if (gene.getBit(i)) {
                number |= 1 << i;
            }
        }

        return (int) (domain.getLowerBound().intValue() + number
                * (domain.length() / ((1 << numOfBits) - 1)));
    }

    /**
     * Calculate int representation of given <code>value</code> by using its
     * <code>domain</code> and <code>numberOfBits</code>. This representation
     * is calculated using floating-point arithmetic and then cast to int.
     * 
     * @param value
     *            binary representation
     * @param domain
     *            of the binary <code>value</code>
     * @param numberOfBits
     *            of <code>value</code>
     * @return int representation of binary string
     */
    public static int parseInt(long value, Domain domain, int numberOfBits) {

        int tmp = 0;

        for (int i = 0; i < numberOfBits; i++) {
            if ((0L != (value & 1L << ((64 - i) - 1)))) {
                tmp |= 1 << i;
            }
        }

        return (int) (domain.getLowerBound().intValue() + tmp
                * (domain.length() / ((1 << numberOfBits) - 1)));
    }

    /**
     * Calculate short representation of given <code>gene</code> by using its
     * <code>domain</code>. This representation is calculated using
     * floating-point arithmetic and then cast to short.
     * 
     * @param gene
     *            to parse
     * @return short representation
     */
    public static short parseShort(BinaryGene gene) {
        Domain domain = gene.getDomain();

        int numOfBits = gene.size();
        short number = 0;

        for (int i = 0; i < numOfBits; i++) {
            if (gene.getBit(i)) {
                // The compound assignment narrows to short, so only bits 0 to 15 survive and bit
                // 15 makes number negative.
                number |= 1 << i;
            }
        }

        return (short) (domain.getLowerBound().shortValue() + number
                * (domain.length() / ((1 << numOfBits) - 1)));
    }

    /**
     * Calculate short representation of given <code>value</code> by using its
     * <code>domain</code> and <code>numberOfBits</code>. This representation
     * is calculated using floating-point arithmetic and then cast to short.
     * 
     * @param value
     *            to parse
     * @param domain
     *            of the binary <code>value</code>
     * @param numberOfBits
     *            of <code>value</code>
     * @return short representation
     */
    public static short parseShort(long value, Domain domain, int numberOfBits) {

        short tmp = 0;

        for (int i = 0; i < numberOfBits; i++) {
            if ((0L != (value & 1L << ((64 - i) - 1)))) {
                // As in the gene overload, narrowing to short keeps only the low 16 bits of tmp.
                tmp |= 1 << i;
            }
        }

        return (short) (domain.getLowerBound().shortValue() + tmp
                * (domain.length() / ((1 << numberOfBits) - 1)));
    }

    /**
     * Calculate byte representation of given <code>gene</code> by using its
     * <code>domain</code>. This conversion is done by using floating-point
     * arithmetic, hence we have to cast the result to the smaller data type of
     * byte.
     * 
     * @param gene
     *            to parse
     * @return byte representation
     */
    public static byte parseByte(BinaryGene gene) {
        Domain domain = gene.getDomain();

        int numOfBits = gene.size();
        byte number = 0;

        for (int i = 0; i < numOfBits; i++) {
            if (gene.getBit(i)) {
                // The compound assignment narrows to byte, so only bits 0 to 7 survive and bit 7
                // makes number negative.
                number |= 1 << i;
            }
        }

        return (byte) (domain.getLowerBound().byteValue() + number
                * (domain.length() / ((1 << numOfBits) - 1)));
    }

    /**
     * Calculate byte representation of given <code>value</code> by using its
     * <code>domain</code> and <code>numberOfBits</code>. This conversion is
     * done by using floating-point arithmetic, hence we have to cast the
     * result to the smaller data type of byte.
     * 
     * @param value
     *            to parse
     * @param domain
     *            of the binary <code>value</code>
     * @param numberOfBits
     *            of <code>value</code>
     * @return byte representation
     */
    public static byte parseByte(long value, Domain domain, int numberOfBits) {

        byte tmp = 0;

        for (int i = 0; i < numberOfBits; i++) {
            if ((0L != (value & 1L << ((64 - i) - 1)))) {
                // As in the gene overload, narrowing to byte keeps only the low 8 bits of tmp.
                tmp |= 1 << i;
            }
        }

        return (byte) (domain.getLowerBound().byteValue() + tmp
                * (domain.length() / ((1 << numberOfBits) - 1)));
    }
}
