package unnamed;

/**
 * Sprite table set for 480x800 assets. Per-sequence arrays must match sequenceCounts, for example
 * two sequences for "koalapull".
 */
public final class KoalaPullLevels480 {

	public static final int[] emptyInts = new int[0];

	public static final String[] paths = (new String[] { "480x800/",
			"480x800/", "480x800/" });

	public static final String names[] = (new String[] { "koalapull",
			"koalafall", "items" });

	public static final int sequenceCounts[] = (new int[] { 2, 1, 1 });

	public static final int[][] frameCounts = (new int[][] {
			(new int[] { 11, 7 }), (new int[] { 7 }), (new int[] { 6 }) });

	public static final int[][] widths = (new int[][] {
			(new int[] { 100, 100 }), (new int[] { 150 }), (new int[] { 42 }) });

	public static final int[][] heights = (new int[][] {
			(new int[] { 150, 150 }), (new int[] { 150 }), (new int[] { 42 }) });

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
