package gr.lorderex.it.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteOrder;
import java.nio.IntBuffer;

import org.junit.jupiter.api.Test;

/**
 * The buffers made for native code.
 */
class BufferUtilsTest {

	// An int buffer is direct and in native order, as the buffers of the other kinds are.
	@Test
	void intBufferIsDirect() {
		// A direct ByteBuffer starts big-endian, so native order holds only if BufferUtils sets it
		// itself.
		final IntBuffer buffer = BufferUtils.createIntBuffer(4);
		assertTrue(buffer.isDirect());
		assertEquals(ByteOrder.nativeOrder(), buffer.order());
	}
}
