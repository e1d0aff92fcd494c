/*
 * Sequence data for four groups under the 1/320x480/ folder, kept as parallel arrays indexed by
 * group. koala, for instance, has four sequences of 8, 8, 4 and 2 frames, each 60 by 90.
 */
package unnamed;

public final class SpriteTable320x480
{
    /**
     * Table of source images' paths
     */

	public static final String[] paths =
	{
		"1/320x480/",
		"1/320x480/",
		"1/320x480/",
		"1/320x480/"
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
	 * 每个序列中sprite 个数
	 */
	public static final int[] animationCounts =
	{
		4, // koala,
		1,// items
		1,// nodefloor
		1,// nodefloor0
	};
	/**
	 * 每个帧序列个数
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
	 * 每个序列中帧宽度
	 */
	public static final int[][] frameWidths =
	{
		{60,60,60,60},
		{27},
		{56},
		{56}
	};

	/**
	 * 每个序列中帧高度
	 */
	public static final int[][] frameHeights =
	{
		{90,90,90,90},
		{27},
		{56},
		{56}
	};

	/**
	 * Replaces the ResourceTable arrays with these same objects, so a later merge that wrote into
	 * them would change this table; CommonSpriteTable320x480 uses it for screen type 1.
	 */
	public static final void load() {
		ResourceTable.paths = paths;
		ResourceTable.names = names;

		ResourceTable.sequenceCounts = animationCounts;
		ResourceTable.frameCounts = framesPerAnimation;

		ResourceTable.frameWidths = frameWidths;
		ResourceTable.frameHeights = frameHeights;
	}
}
