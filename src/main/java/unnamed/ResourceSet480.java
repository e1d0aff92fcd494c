/*
 * Points every ResourceTable array at this class's 480x800 tables, replacing what was there. Its
 * four entries are koala, with four sequences of five 172 x 165 frames, plus items, squib and
 * nodeshot; CommonSprites calls this for screen type 3.
 */
package unnamed;

public final class ResourceSet480 {
	public static final int[] emptyInts = new int[0];
	public static final String[] resourcePaths = { "480x800/", "480x800/", "480x800/", "480x800/" };
	public static final String[] resourceNames = { "koala", "items", "squib", "nodeshot" };
	public static final int[] resourceSequenceCounts = { 4, 1, 1, 1 };
	public static final int[][] resourceFrameCounts = { { 5, 5, 5, 5 }, { 5 }, { 5 }, { 6 } };
	public static final int[][] resourceWidths = { { 172, 172, 172, 172 }, { 50 }, { 130 }, { 80 } };
	public static final int[][] resourceHeights = { { 165, 165, 165, 165 }, { 60 }, { 130 }, { 80 } };

	/**
	 * The arrays are assigned by reference, so ResourceTable shares them until CommonSprites'
	 * appending swaps in new, longer arrays.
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
