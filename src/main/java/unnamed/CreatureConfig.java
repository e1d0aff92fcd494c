/*
 * Holds one set of parallel sprite tables, where index i of every array describes the sheet
 * names[i]. loadTables points ResourceTable's fields at these arrays, so whichever set was loaded
 * last is the one in use.
 */
package unnamed;

public final class CreatureConfig {

	public static final int[] EMPTY_INTS = new int[0];

	public static final String paths[] = {
			"0/240x320/", "0/240x320/", "0/240x320/", "0/240x320/", "0/240x320/", "0/240x320/", "0/240x320/",
			"0/240x320/", "0/240x320/", "0/240x320/" };
	public static final String names[] = {
			"ball1", "ball2", "ball3", "koala", "items", "koalacap", "ballsquib", "nail", "nodeball",
			"nodeball0" };
	public static final int sequenceCounts[] = {
			1, 1, 1, 3, 1, 2, 1, 2, 1, 1 };
	/**
	 * Each row has sequenceCounts[i] entries, one per sequence. For example, "koala" (index 3) has
	 * sequences of 5, 8 and 4 frames, all 50x50.
	 */
	public static final int frameCounts[][] = {
			{ 1 }, { 1 }, { 1 }, { 5, 8, 4 }, { 6 }, { 5, 8 }, { 3 }, { 5, 8 }, { 6 }, { 6 } };
	public static final int frameWidths[][] = {
			{ 16 }, { 25 }, { 33 }, { 50, 50, 50 }, { 24 }, { 50, 50 }, { 70 }, { 50, 50 }, { 40 }, { 40 } };
	public static final int frameHeights[][] = {
			{ 16 }, { 23 }, { 32 }, { 50, 50, 50 }, { 24 }, { 50, 50 }, { 69 }, { 68, 68 }, { 40 }, { 40 } };

	/**
	 * Installs these tables into ResourceTable.
	 */
	public static final void loadTables() {
		// The arrays are assigned by reference, not copied.
		ResourceTable.paths = paths;
		ResourceTable.names = names;
		ResourceTable.sequenceCounts = sequenceCounts;
		ResourceTable.frameCounts = frameCounts;
		ResourceTable.frameWidths = frameWidths;
		ResourceTable.frameHeights = frameHeights;
	}

	public CreatureConfig() {
	}
}
