/*
 * Loads the resource table for the current screen type, then appends eleven shared sprite entries
 * to every ResourceTable array, so they follow the screen's own entries. The six arrays are
 * parallel: entry i of each gives one sprite's path, name, sequence count and, per sequence, a
 * value from frameIndices plus a frame width and height. The loader call must come first, because
 * the appending reads whatever arrays the loader leaves in ResourceTable. A screen type outside 0
 * to 4 loads nothing, and the method only appends.
 */
package unnamed;

public final class CommonSprites {
	/**
	 * Every shared entry uses the same "common/480x800/" folder, whatever the screen type.
	 */
	public static final String[] commonPaths = { "common/480x800/", "common/480x800/", "common/480x800/", "common/480x800/",
			"common/480x800/", "common/480x800/", "common/480x800/", "common/480x800/", "common/480x800/",
			"common/480x800/", "common/480x800/" };
	public static final String[] spriteNames = { "menu", "button", "num1", "num10", "num2", "timescore", "num3", "num4",
			"timecount", "cursor", "gameselect" };
	/**
	 * frameCounts[i] is the length of frameIndices[i], frameWidths[i] and frameHeights[i]. For
	 * example, "menu" has 7 sequences of 192 x 48 and "gameselect" has 2 of 185 x 48, so a change
	 * to one array needs the same change at that index in all four.
	 */
	public static final int[] frameCounts = { 7, 9, 1, 1, 1, 1, 1, 1, 1, 1, 2 };
	public static final int[][] frameIndices = { { 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 12 }, { 12 },
			{ 13 }, { 2 }, { 13 }, { 12 }, { 4 }, { 4 }, { 1, 1 } };
	public static final int[][] frameWidths = { { 192, 192, 192, 192, 192, 192, 192 },
			{ 91, 91, 91, 91, 91, 91, 91, 91, 91 }, { 16 }, { 16 }, { 23 }, { 22 }, { 19 }, { 19 },
			{ 184 }, { 43 }, { 185, 185 } };
	public static final int[][] frameHeights = { { 48, 48, 48, 48, 48, 48, 48 }, { 50, 50, 50, 50, 50, 50, 50, 50, 50 },
			{ 17 }, { 17 }, { 28 }, { 22 }, { 26 }, { 26 }, { 165 }, { 41 }, { 48, 48 } };

	public static final void applyCommonSprites() {
		if (ScreenManager.getScreenType() == 0) {
			StageOneLoader.load();
		} else if (ScreenManager.getScreenType() == 1) {
			SpriteTable480x800.load();
		} else if (ScreenManager.getScreenType() == 2) {
			KoalaPullLevels480.load();
		} else if (ScreenManager.getScreenType() == 3) {
			ResourceSet480.applyResources();
		} else if (ScreenManager.getScreenType() == 4) {
			StageFourLoader.load();
		}
		String[] oldPaths;
		// Each table is rebuilt as a new array whose length is the old length plus 11, with the
		// old entries first and the shared ones after. So shared entry i ends up at index n + i,
		// where n is the old length. Calling this again appends the shared entries a second time.
		ResourceTable.paths = new String[(oldPaths = ResourceTable.paths).length + commonPaths.length];
		System.arraycopy(oldPaths, 0, ResourceTable.paths, 0, oldPaths.length);
		System.arraycopy(commonPaths, 0, ResourceTable.paths, oldPaths.length, commonPaths.length);
		String[] oldNames;
		ResourceTable.names = new String[(oldNames = ResourceTable.names).length + spriteNames.length];
		System.arraycopy(oldNames, 0, ResourceTable.names, 0, oldNames.length);
		System.arraycopy(spriteNames, 0, ResourceTable.names, oldNames.length, spriteNames.length);
		int[] oldSequenceCounts;
		ResourceTable.sequenceCounts = new int[(oldSequenceCounts = ResourceTable.sequenceCounts).length + frameCounts.length];
		System.arraycopy(oldSequenceCounts, 0, ResourceTable.sequenceCounts, 0, oldSequenceCounts.length);
		System.arraycopy(frameCounts, 0, ResourceTable.sequenceCounts, oldSequenceCounts.length, frameCounts.length);
		int[][] oldFrameCounts;
		// The local frameCounts fills ResourceTable.sequenceCounts, and frameIndices fills
		// ResourceTable.frameCounts. The 2-D copies share the inner int arrays rather than cloning
		// them.
		ResourceTable.frameCounts = new int[(oldFrameCounts = ResourceTable.frameCounts).length + frameIndices.length][];
		System.arraycopy(oldFrameCounts, 0, ResourceTable.frameCounts, 0, oldFrameCounts.length);
		System.arraycopy(frameIndices, 0, ResourceTable.frameCounts, oldFrameCounts.length, frameIndices.length);
		int[][] oldFrameWidths;
		ResourceTable.frameWidths = new int[(oldFrameWidths = ResourceTable.frameWidths).length + frameWidths.length][];
		System.arraycopy(oldFrameWidths, 0, ResourceTable.frameWidths, 0, oldFrameWidths.length);
		System.arraycopy(frameWidths, 0, ResourceTable.frameWidths, oldFrameWidths.length, frameWidths.length);
		int[][] oldFrameHeights;
		ResourceTable.frameHeights = new int[(oldFrameHeights = ResourceTable.frameHeights).length + frameHeights.length][];
		System.arraycopy(oldFrameHeights, 0, ResourceTable.frameHeights, 0, oldFrameHeights.length);
		System.arraycopy(frameHeights, 0, ResourceTable.frameHeights, oldFrameHeights.length, frameHeights.length);
	}
}
