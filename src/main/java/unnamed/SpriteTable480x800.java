package unnamed;

/**
 * Sprite tables for the 480x800 layout. Row i of every table describes the same sequence. Each
 * koala sprite i has framesPerAnimation[0][i] frames of 80x120.
 */
public final class SpriteTable480x800
{
	/**
	 * Table of source images' paths
	 */
	public static final String[] paths =
	{
		"1/480x800/", // paths(0)
		"1/480x800/", // paths(1)
		"1/480x800/", // paths(2)
		"1/480x800/" // paths(3)
	};
	/**
	 * Table of sequences names
	 */
	public static final String[] names =
	{
		"koala",
		"items",
		"nodefloor",
		"nodefloor0",
	};
	/**
	 * Sprite sequences count
	 */
	public static final int[] animationCounts =
	{
		4, // koala,
		1,// items
		1,// nodefloor
		1,// nodefloor0
	};
	/**
	 * Table of frames count of each sprite sequence
	 */
	public static final int[][] framesPerAnimation =
	{
		{8,8,4,2}, // "koala",
		{6}, // "items",
		{6}, // "nodefloor",
		{6} // "nodefloor0",
	};
	public static final int[] emptyInts = new int[0];
	/**
	 * Table of frames width of each sprite sequence
	 */
	public static final int[][] frameWidths =
	{
		{80,80,80,80},
		{42},
		{80},
		{80}
	};

	/**
	 * Table of frames height of each sprite sequence
	 */
	public static final int[][] frameHeights =
	{
		{120,120,120,120},
		{42},
		{80},
		{80},
	};

	/**
	 * Points ResourceTable at these arrays by reference, replacing whatever was loaded before.
	 */
	public static final void load()
	{
		ResourceTable.paths = paths;
		ResourceTable.names = names;

		ResourceTable.sequenceCounts = animationCounts;
		ResourceTable.frameCounts = framesPerAnimation;

		ResourceTable.frameWidths = frameWidths;
		ResourceTable.frameHeights = frameHeights;
	}
}
