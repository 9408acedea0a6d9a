package gr.lorderex.it.util.measure;

/**
 * Estimates per-object heap size as the used-heap delta over count retained objects.
 */
public final class SizeOf {

	private final static int RUNS = 4;

	private final static Runtime runtime = Runtime.getRuntime();

	public static void measure(IObjectMeasure measure) throws Exception {
		Object obj;
		int count = measure.numOfObjects();
		long heap1 = 0;

		// Settle the heap before measuring
		runGC();
		usedMemory();

		// Allocate count+1 objects, discard the first one
		Object[] objects = new Object[count];
		// Index -1 is the warmup allocation, so class loading and first-use costs fall before the
		// baseline.
		for (int i = -1; i < count; ++i) {
			obj = null;
			obj = measure.makeObject();
			if (i >= 0)
				objects[i] = obj;
			else {
				obj = null; // Discard the warmup object
				runGC();
				// The baseline is taken only after the warmup object is dropped and collected.
				heap1 = usedMemory(); // Take a before heap snapshot
			}
		}
		runGC();
		long heap2 = usedMemory(); // Take an after heap snapshot

		// Average bytes per object; e.g. a delta of 16000 over 1000 objects gives 16. A count of
		// zero fails at objects[0].
		final int size = Math.round(((float) (heap2 - heap1)) / count);

		System.out.println("'before' heap: " + heap1 + ", 'after' heap: " + heap2);
		System.out.println("heap delta: " + (heap2 - heap1) + ", {" + measure.getName() + " (" + objects[0].getClass() + ")} size = " + size + " bytes");

		for (int i = 0; i < count; i++) {
			objects[i] = null;
		}
		objects = null;
	}

	/**
	 * Runs several rounds, each repeating gc until used memory stops falling or 500 tries pass.
	 */
	private static final void runGC() throws Exception {
		// Call Runtime.gc() repeatedly until used memory stops shrinking
		for (int r = 0; r < RUNS; ++r) {
			long usedMem1 = usedMemory();
			long usedMem2 = Long.MAX_VALUE;

			for (int i = 0; (usedMem1 < usedMem2) && (i < 500); ++i) {
				runtime.runFinalization();
				runtime.gc();
				Thread.yield();
				usedMem2 = usedMem1;
				usedMem1 = usedMemory();
			}
		}
	}

	private static final long usedMemory() {
		return runtime.totalMemory() - runtime.freeMemory();
	}

}
