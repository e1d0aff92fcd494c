/*
 * Describes ten sprites under 0/480x800/ as parallel arrays indexed by sprite, some with several
 * sequences. load() makes ResourceTable refer to these same array objects. Because plain
 * assignment shares the arrays, an element changed through ResourceTable changes here too.
 */
package unnamed;

public final class StageOneLoader {

	public static final int[] emptyInts = new int[0];

	public static final String[] paths = (new String[] { "0/480x800/",
			"0/480x800/", "0/480x800/", "0/480x800/", "0/480x800/",
			"0/480x800/", "0/480x800/", "0/480x800/", "0/480x800/",
			"0/480x800/" });

	public static final String names[] = (new String[] { "ball1", "ball2",
			"ball3", "koala", "items", "koalacap", "ballsquib", "nail",
			"nodeball", "nodeball0" });

	/**
	 * Each inner array of frameCounts, widths and heights must have sequenceCounts[i] entries, one
	 * per sequence.
	 */
	public static final int sequenceCounts[] = (new int[] { 1, 1, 1, 3, 1, 2, 1, 2,
			1, 1 });

	/**
	 * Index 3, koala, has three sequences of 5, 8 and 4 frames, each 100 by 100. Index 7, nail,
	 * has two sequences of 5 and 8 frames at 100 by 135.
	 */
	public static final int[][] frameCounts = (new int[][] { (new int[] { 1 }),
			(new int[] { 1 }), (new int[] { 1 }), (new int[] { 5, 8, 4 }),
			(new int[] { 6 }), (new int[] { 5, 8 }), (new int[] { 3 }),
			(new int[] { 5, 8 }), (new int[] { 6 }), (new int[] { 6 }) });

	public static final int[][] widths = (new int[][] { (new int[] { 26 }),
			(new int[] { 46 }), (new int[] { 64 }),
			(new int[] { 100, 100, 100 }), (new int[] { 42 }),
			(new int[] { 100, 100 }), (new int[] { 139 }),
			(new int[] { 100, 100 }), (new int[] { 80 }), (new int[] { 80 }) });

	public static final int[][] heights = (new int[][] { (new int[] { 26 }),
			(new int[] { 44 }), (new int[] { 64 }),
			(new int[] { 100, 100, 100 }), (new int[] { 42 }),
			(new int[] { 100, 100 }), (new int[] { 138 }),
			(new int[] { 135, 135 }), (new int[] { 80 }), (new int[] { 80 }) });

	/**
	 * Replaces the ResourceTable tables with this set, so whichever load() ran last decides which
	 * sprites are described.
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
