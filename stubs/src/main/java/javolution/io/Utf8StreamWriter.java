/*
 * Stand-in for Javolution 3.x's javolution.io.Utf8StreamWriter, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * A writer that encodes its characters as UTF-8 into the output stream it is given.
 */
public final class Utf8StreamWriter extends Writer {

	private OutputStreamWriter out;

	public Utf8StreamWriter setOutputStream(OutputStream stream) {
		out = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
		return this;
	}

	/** Forgets the output stream, so that the writer can be given another. */
	public void reset() {
		out = null;
	}

	@Override
	public void write(char[] chars, int offset, int length) throws IOException {
		out.write(chars, offset, length);
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}

	@Override
	public void close() throws IOException {
		out.close();
	}
}
