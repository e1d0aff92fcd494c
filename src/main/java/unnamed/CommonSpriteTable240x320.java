/*
 * Holds the sprite data that every 240x320 screen shares, and merges it into ResourceTable. Six
 * parallel arrays describe eleven groups, and entry i of each gives the folder, name, sequence
 * count, frames per sequence, widths and heights of one group. load lets the screen-specific table
 * reset ResourceTable, then appends these entries after it, so the common groups always come last
 * and their indexes depend on how many entries the screen table supplied.
 */
package unnamed;

public final class CommonSpriteTable240x320
{
	public static final String[] commonPaths =
	{
		"common/240x320/",
		"common/240x320/",
		"common/240x320/",
		"common/240x320/",
		"common/240x320/",
		"common/240x320/",
		"common/240x320/",
		"common/240x320/",
		"common/240x320/",
		"common/240x320/",
		"common/240x320/"
	};

	public static final String[] commonNames =
	{
		"menu",
		"button",
		"num1",
		"num10",
		"num2",
		"timescore",
		"num3",
		"num4",
		"timecount",
		"cursor",
		"gameselect"
	};

	/**
	 * Number of sequences in each group, which is also the length of the matching commonFrames
	 * row; menu, for example, has 7 sequences of one frame.
	 */
	public static final int[] commonCounts =
	{
		7, // menu,
		9, // button,
		1, // num1,
		1, // num10,
		1, // num2,
		1, // timescore,
		1, // num3,
		1, // num4,
		1, // timecount,
		1, // cursor
		2 // gameselect
	};

	/**
	 * Frames per sequence; num2 and num3, for example, each have one sequence of 13 frames.
	 */
	public static final int[][] commonFrames =
	{
		{1,1,1,1,1,1,1}, //  menu,
		{1,1,1,1,1,1,1,1,1}, // button
		{12}, //num1
		{12}, //num10,
		{13}, //num2
		{2}, //timescore
		{13}, //num3
		{12}, //num4
		{4}, //timecount
		{4}, //cursor
		{1,1}, // gameselect
	};

	public static final int[][] commonWidths =
	{
		{96,96,96,96,96,96,96,96,96}, //  menu,
		{54,54,54,54,54,54,54,54,54}, // button
		{9}, // num1
		{9}, // num10
		{11}, //num2
		{11}, //timescore
		{14}, // num3
		{14}, //  num4
		{101}, //timecount
		{22}, // cursor
		{96,96}, // gameselect
	};

	public static final int[][] commonHeights =
	{
		{24,24,24,24,24,24,24}, //  menu,
		{30,30,30,30,30,30,30,30,30}, // button
		{11}, //num1
		{11}, //num10,
		{16}, //num2
		{11}, //timescore
		{19}, // num3
		{19}, //  num4
		{91}, //timecount
		{21}, //cursor
		{25,25}, // gameselect
	};

	/**
	 * The screen type chooses which loader resets ResourceTable. For a value outside 0 to 4 none
	 * runs, and the common entries are appended to whatever ResourceTable already holds, so each
	 * call adds eleven more. The chosen loader must leave all six arrays non-null, because their
	 * lengths are read below.
	 */
	public static final void load()
	{
		// load the screen-specific tables first, then append the common ones
		if (ScreenManager.getScreenType() == 0) {
			CreatureConfig.loadTables();
		} else if (ScreenManager.getScreenType() == 1) {
			KoalaLevels240.load();
		} else if (ScreenManager.getScreenType() == 2) {
			SpriteTable240x320.load();
		} else if (ScreenManager.getScreenType() == 3) {
			EffectConfig.loadTables();
		} else if (ScreenManager.getScreenType() == 4) {
			SpriteTableDefault.load();
		}

		String oldNames[] = null;
		
		// A fresh array is built rather than writing into the old one, so a screen table's static
		// arrays, which the loaders assign by reference, stay unchanged. Example: after
		// SpriteTable240x320.load supplies 3 entries, menu lands at index 3 and gameselect at 13.
		oldNames = ResourceTable.paths;
		ResourceTable.paths = new String[oldNames.length+commonPaths.length];
		System.arraycopy(oldNames, 0, ResourceTable.paths, 0, oldNames.length);
		System.arraycopy(commonPaths, 0, ResourceTable.paths, oldNames.length, commonPaths.length);

		oldNames = ResourceTable.names;
		ResourceTable.names = new String[oldNames.length+commonNames.length];
		System.arraycopy(oldNames, 0, ResourceTable.names, 0, oldNames.length);
		System.arraycopy(commonNames, 0, ResourceTable.names, oldNames.length, commonNames.length);

		int[] num = null;

		num = ResourceTable.sequenceCounts;
		ResourceTable.sequenceCounts = new int[num.length+commonCounts.length];
		System.arraycopy(num, 0, ResourceTable.sequenceCounts, 0, num.length);
		System.arraycopy(commonCounts, 0, ResourceTable.sequenceCounts, num.length, commonCounts.length);

		int[][] num2 = null;

		num2 = ResourceTable.frameCounts;
		// Only the outer array is new. Its rows are the same int[] objects as in commonFrames and
		// in the screen table, so editing a row through ResourceTable also changes the source.
		ResourceTable.frameCounts = new int[num2.length+commonFrames.length][];
		System.arraycopy(num2, 0, ResourceTable.frameCounts, 0, num2.length);
		System.arraycopy(commonFrames, 0, ResourceTable.frameCounts, num2.length, commonFrames.length);

		num2 = ResourceTable.frameWidths;
		ResourceTable.frameWidths = new int[num2.length+commonWidths.length][];
		System.arraycopy(num2, 0, ResourceTable.frameWidths, 0, num2.length);
		System.arraycopy(commonWidths, 0, ResourceTable.frameWidths, num2.length, commonWidths.length);

		num2 = ResourceTable.frameHeights;
		ResourceTable.frameHeights = new int[num2.length+commonHeights.length][];
		System.arraycopy(num2, 0, ResourceTable.frameHeights, 0, num2.length);
		System.arraycopy(commonHeights, 0, ResourceTable.frameHeights, num2.length, commonHeights.length);
	}
}
