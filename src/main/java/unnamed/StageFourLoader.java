package unnamed;

/**
 * Sprite table set for 480x800 assets of game 4: KoalaLevels320's rows with sizes scaled by 1.5.
 */
public final class StageFourLoader {

	public static final String[] paths = (new String[] { "480x800/",
			"480x800/", "480x800/", "480x800/", "480x800/", "480x800/",
			"480x800/" });

	public static final int[][] widths = (new int[][] { (new int[] { 84 }),
			(new int[] { 231 }),
			(new int[] { 147 }),
			(new int[] { 120 }),
			(new int[] { 118 }),
			(new int[] { 102 }),
			(new int[] { 43 }) });

	public static final int[][] heights = (new int[][] { (new int[] { 121 }),
			(new int[] { 63 }),
			(new int[] { 262 }),
			(new int[] { 54 }),
			(new int[] { 54 }),
			(new int[] { 57 }),
			(new int[] { 42 }) });

	/**
	 * Replaces the ResourceTable tables with this set, discarding the previously loaded set.
	 */
	public static final void load() {
		ResourceTable.paths = paths;
		ResourceTable.names = KoalaLevels320.names;
		ResourceTable.sequenceCounts = KoalaLevels320.sequenceCounts;
		ResourceTable.frameCounts = KoalaLevels320.frameCounts;
		ResourceTable.frameWidths = widths;
		ResourceTable.frameHeights = heights;
	}

}
