/*
 * Sequence data for the ten groups under 0/320x480/, as parallel arrays where index i of each
 * describes the same group. Each animationCounts entry equals the row length of
 * framesPerAnimation, frameWidths and frameHeights for that group. For example, koala has 3
 * sequences of 5, 8 and 4 frames, all 66 by 66.
 */
package unnamed;

public final class SpriteTable320x480Set0 {
    public static final String[] paths =
    {
        "0/320x480/",
        "0/320x480/",
        "0/320x480/",
        "0/320x480/",
        "0/320x480/",
        "0/320x480/",
        "0/320x480/",
        "0/320x480/",
        "0/320x480/",
        "0/320x480/"
    };

    /**
     * The two-sequence groups koalacap and nail both have frame counts of 5 and 8 but differ in
     * height, 65 against 88.
     */
    public static final String[] names =
    {
        "ball1",
        "ball2",
        "ball3",
        "koala",
        "items",
        "koalacap",
        "ballsquib",
        "nail",
        "nodeball",
        "nodeball0",
    };
    /**
     * 每个序列中sprite 个数
     */
    public static final int[] animationCounts =
    {
        1, // ball1,
        1, // ball2,
        1, // ball3,
        3, // koala,
        1, // items,
        2, // koalacap,
        1, // ballsquib,
        2, // nail,
        1, // nodeball,
        1 // nodeball0
    };
    /**
     * 每个帧序列个数
     */
    public static final int[][] framesPerAnimation =
    {
        {1}, // "ball1",
        {1}, // "ball2",
        {1}, // "ball3",
        {5,8,4}, // "koala",
        {6}, // "items",
        {5,8}, // "koalacap",
        {3}, // "ballsquib",
        {5,8}, // "nail",
        {6}, // "nodeball",
        {6}, // "nodeball0",
    };
    public static final int[] emptyInts = new int[0];
    /**
     * 每个序列中帧宽度
     */
    public static final int[][] frameWidths =
    {
        {21},
        {33},
        {43},
        {66,66,66},

        {29},
        {65,65},
        {84},
        {65,65},

        {56},
        {56}
    };
    /**
     * 每个序列中帧高度
     */
    public static final int[][] frameHeights =
    {
        {19},
        {31},
        {43},
        {66,66,66},

        {28},
        {65,65},
        {97},
        {88 ,88},

        {56},
        {56}
    };

    /**
     * Assigns these arrays to ResourceTable by reference. CommonSpriteTable320x480 calls it for
     * screen type 0, so the common groups it appends start at index 10.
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
