package gr.lorderex.it.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

/**
 * The <code>BufferUtils</code> is a convenience class that offers handy methods
 * for creating different kind of buffers.
 * 
 * 
 */
public final class BufferUtils {
    private BufferUtils() {
        
    }
    /**
     * Creates a ByteBuffer with the specified <code>capacity</code>.
     *
     * @param capacity
     *            capacity of ByteBuffer
     * @return ByteBuffer with specified <code>capacity</code>
     */
    public static ByteBuffer createByteBuffer(int capacity) {
        // Native byte order matches the platform's, so native code reads the values without
        // swapping. Direct buffers are allocated outside the Java heap.
        return ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
    }

    /**
     * Creates a ShortBuffer from a <code>capacity</code>.
     *
     * @param capacity
     *            number of shorts in new ShortBuffer
     * @return new ShortBuffer with specified <code>capacity</code>
     */
    public static ShortBuffer createShortBuffer(int capacity) {
        // The byte size is the element count times the element width: 2 bytes for short and char,
        // 4 for int and float, 8 for long and double. A capacity above Integer.MAX_VALUE divided
        // by the width overflows the int product. A negative byte count makes the allocation throw
        // IllegalArgumentException.
        return ByteBuffer.allocateDirect(2 * capacity).order(ByteOrder.nativeOrder()).asShortBuffer();
    }

    /**
     * Creates a CharBuffer from a <code>capacity</code>.
     *
     * @param capacity
     *            number of chars in new CharBuffer
     * @return new CharBuffer with specified <code>capacity</code>
     */
    public static CharBuffer createCharBuffer(int capacity) {
        return ByteBuffer.allocateDirect(2 * capacity).order(ByteOrder.nativeOrder()).asCharBuffer();
    }

    /**
     * Creates an IntBuffer from a specified <code>capacity</code>.
     *
     * @param capacity
     *            number of ints in new IntBuffer
     * @return new IntBuffer with specified <code>capacity</code>
     */
    public static IntBuffer createIntBuffer(int capacity) {
        return ByteBuffer.allocateDirect(4 * capacity).order(ByteOrder.nativeOrder()).asIntBuffer();
    }

    /**
     * Creates a LongBuffer from a <code>capacity</code>.
     *
     * @param capacity
     *            number of longs in new LongBuffer
     * @return new LongBuffer with specified <code>capacity</code>
     */
    public static LongBuffer createLongBuffer(int capacity) {
        // The view takes the native order set on the backing ByteBuffer when it is created.
        return ByteBuffer.allocateDirect(8 * capacity).order(ByteOrder.nativeOrder()).asLongBuffer();
    }

    /**
     * Creates a FloatBuffer from a <code>capacity</code>.
     *
     * @param capacity
     *            number of floats of new FloatBuffer
     * @return new FloatBuffer with specified <code>capacity</code>
     */
    public static FloatBuffer createFloatBuffer(int capacity) {
        return ByteBuffer.allocateDirect(4 * capacity).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Creates a DoubleBuffer from a <code>capacity</code>.
     *
     * @param capacity
     *            number of doubles of new DoubleBuffer
     * @return new DoubleBuffer with specified <code>capacity</code>
     */
    public static DoubleBuffer createDoubleBuffer(int capacity) {
        return ByteBuffer.allocateDirect(8 * capacity).order(ByteOrder.nativeOrder()).asDoubleBuffer();
    }

}
