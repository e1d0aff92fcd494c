/*
 * Sequence data for the three groups specific to the 240x320 screen, with index i of each array
 * describing one group. For example, koalapull has two sequences of 11 and 7 frames, all 50 by 75.
 */
package unnamed;

public final class SpriteTable240x320 {
	/**
	 * 图片路径文件配置
	 */
	public static final String[] paths = {
		"240x320/",
		"240x320/",
		"240x320/",
	};
	public static final String[] names = {
		"koalapull",
		"koalafall",
		"items",
	};
	/**
	 * 每个序列中sprite 个数
	 */
	public static final int[] animationCounts = {
		2, // koalapull,
		1, // koalafall,
		1, // items,
	};
	/**
	 * 每个帧序列个数
	 */
	public static final int[][] framesPerAnimation = {
		{11,7},// "koalapull",
		{7},// "koalafall"
		{6}, // "items",
	};
	public static final int[] emptyInts = new int[0];
	/**
	 * 每个序列中帧宽度
	 */
	public static final int[][] frameWidths = {
		{50,50}, 
		{78},
		{24},
	};

	/**
	 * 每个序列中帧高度
	 */
	public static final int[][] frameHeights = {
		{75,75},
		{78},
		{24},
	};

	/**
	 * Points ResourceTable at these arrays without copying, dropping whatever it held.
	 * CommonSpriteTable240x320 calls it for screen type 2 and then appends the common groups.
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
