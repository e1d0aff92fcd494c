/*
 * Points every ResourceTable array at this class's 320x480 tables, replacing what was there. Its
 * four entries are koala, with four sequences of five 120 x 115 frames, plus items, squib and
 * nodeshot.
 */
package unnamed;

public final class ResourceSet320 {
	public static final int[] emptyInts = new int[0];
	public static final String[] resourcePaths = { "320x480/", "320x480/", "320x480/", "320x480/" };
	public static final String[] resourceNames = { "koala", "items", "squib", "nodeshot" };
	public static final int[] resourceSequenceCounts = { 4, 1, 1, 1 };
	public static final int[][] resourceFrameCounts = { { 5, 5, 5, 5 }, { 5 }, { 5 }, { 6 } };
	public static final int[][] resourceWidths = { { 120, 120, 120, 120 }, { 35 }, { 110 }, { 56 } };
	public static final int[][] resourceHeights = { { 115, 115, 115, 115 }, { 42 }, { 110 }, { 56 } };

	/**
	 * The arrays are assigned by reference, so ResourceTable shares them until its arrays are
	 * replaced, as CommonSprites' appending does with new arrays.
	 */
	public static final void applyResources() {
		ResourceTable.paths = resourcePaths;
		ResourceTable.names = resourceNames;
		ResourceTable.sequenceCounts = resourceSequenceCounts;
		ResourceTable.frameCounts = resourceFrameCounts;
		ResourceTable.frameWidths = resourceWidths;
		ResourceTable.frameHeights = resourceHeights;
	}
}
