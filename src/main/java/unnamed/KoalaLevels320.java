/*
 * Describes seven 320x480 sprites as parallel arrays indexed by sprite, each with one sequence.
 * Entry i is read from paths[i], names[i], sequenceCounts[i] and the inner arrays of frameCounts,
 * widths and heights. load() points ResourceTable at these same array objects.
 */
package unnamed;

public final class KoalaLevels320 {

	public static final int[] emptyInts = new int[0];

	public static final String[] paths = (new String[] { "320x480/",
			"320x480/", "320x480/", "320x480/", "320x480/", "320x480/",
			"320x480/" });

	public static final String[] names = (new String[] { "koala",
			"crunchycloudsp", "speedjumpsp", "normalcloud", "jumpcloud",
			"crunchycloud", "item" });

	public static final int[] sequenceCounts = (new int[] { 1, 1, 1, 1, 1,
			1, 1 });

	/**
	 * Entry 0, koala, has one sequence of 8 frames sized 56 by 81, and entry 1 has 7 frames sized
	 * 154 by 42.
	 */
	public static final int[][] frameCounts = (new int[][] { (new int[] { 8 }),
			(new int[] { 7 }), (new int[] { 7 }), (new int[] { 1 }),
			(new int[] { 1 }), (new int[] { 1 }), (new int[] { 4 }) });

	public static final int[][] widths = (new int[][] { (new int[] { 56 }),
			(new int[] { 154 }), (new int[] { 98 }), (new int[] { 80 }),
			(new int[] { 79 }), (new int[] { 68 }), (new int[] { 29 }) });

	public static final int[][] heights = (new int[][] { (new int[] { 81 }),
			(new int[] { 42 }), (new int[] { 175 }), (new int[] { 36 }),
			(new int[] { 36 }), (new int[] { 38 }), (new int[] { 28 }) });

	/**
	 * Replaces the ResourceTable tables with this set, discarding the previously loaded set.
	 */
	public static final void load() {
		ResourceTable.paths = paths;
		ResourceTable.names = names;
		ResourceTable.sequenceCounts = sequenceCounts;
		ResourceTable.frameCounts = frameCounts;
		ResourceTable.frameWidths = widths;
		ResourceTable.frameHeights = heights;
	}

}
