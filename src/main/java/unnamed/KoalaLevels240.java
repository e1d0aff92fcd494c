package unnamed;

/**
 * Sprite table set for 240x320 assets. Per-sequence arrays must match sequenceCounts, for example
 * four sequences for "koala".
 */
public final class KoalaLevels240 {

	public static final int[] emptyInts = new int[0];

	public static final String[] paths = (new String[] { "1/240x320/",
			"1/240x320/", "1/240x320/", "1/240x320/" });

	public static final String[] names = (new String[] { "koala", "items",
			"nodefloor", "nodefloor0" });

	public static final int[] sequenceCounts = (new int[] { 4, 1, 1, 1 });

	public static final int[][] frameCounts = (new int[][] {
			(new int[] { 8, 8, 4, 2 }), (new int[] { 6 }), (new int[] { 6 }),
			(new int[] { 6 }) });

	public static final int[][] widths = (new int[][] {
			(new int[] { 40, 40, 40, 40 }), (new int[] { 24 }),
			(new int[] { 40 }), (new int[] { 40 }) });

	public static final int[][] heights = (new int[][] {
			(new int[] { 60, 60, 60, 60 }), (new int[] { 24 }),
			(new int[] { 40 }), (new int[] { 40 }) });

	/**
	 * Replaces the ResourceTable tables; the last load() call wins.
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
