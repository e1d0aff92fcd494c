package unnamed;

/**
 * Fallback set that already holds the menu, button and number sequences alongside the game
 * sprites. Row i of names, animationCounts, framesPerAnimation, frameWidths and frameHeights
 * describes the same sequence. For example, koalapull is two sprites of 11 and 7 frames, each
 * 100x150.
 */
public final class SpriteTableDefault {
    public static final String[] emptyNames = new String[0];
    public static final String[] names = {
        "menu",
        "button",
        "num1",
        "num2",
        "timescore",
        "num3",
        "num4",
        "ball1",
        "ball2",
        "ball3",
        "koala",
        "items",
        "koalacap",
        "koalapull",
        "items1",
    };

    public static final int[] animationCounts = {
        9, // menu
        9, // button
        1, // num1
        1, // num2
        1, // timescore
        1, // num3
        1, // num4
        1, // ball1
        1, // ball2
        1, // ball3
        3, // koala
        1, // items
        2, // koalacap
        2, // koalapull
        1, // items1
    };

    public static final int[][] framesPerAnimation =
            {
                    {1, 1, 1, 1, 1, 1, 1, 1, 1}, // menu,
                    {1, 1, 1, 1, 1, 1, 1, 1, 1}, // button
                    {12}, // num1
                    {13}, // num2
                    {2}, // timescore
                    {11}, // num3
                    {12}, // num4
                    {1}, // ball1,
                    {1}, // ball2,
                    {1}, // ball3,
                    {5,8,4}, // "koala",
                    {6}, // "items",
                    {5,8}, // koalacap,
                    {11, 7}, // koalapull,
                    {3}, // items1,
            };
    public static final int[] emptyInts = new int[0];
    public static final int[][] frameWidths =
        {
            {100, 100, 100, 100, 100, 100, 100, 100, 100}, // menu,
            {39, 39, 39, 39, 39, 39, 39, 39, 39}, // button,
            {9}, // num1,
            {11}, // num2,
            {11}, // timescore,
            {14}, // num3,
            {14}, //  num4,
            {16}, // "ball1",
            {25}, // ball2,
            {33}, // ball3,
            {50, 50, 50}, // koala,
            {24}, // items,
            {50, 50}, // koalacap,
            {100, 100}, // koalapull,
            {42}, // items1
    };
    public static final int[][] frameHeights =
        {
        {21, 21, 21, 21, 21, 21, 21, 21, 21}, // menu,
        {21, 21, 21, 21, 21, 21, 21, 21, 21}, // button
        {11}, // num1,
        {16}, // num2,
        {11}, // timescore,
        {19}, // num3,
        {19}, // num4,
        {16}, // "ball1",
        {23}, // ball2,
        {32}, // ball3,
        {50, 50, 50}, // koala,
        {24}, // items,
        {50, 50}, // koalacap,
        {150, 150}, // koalapull,
        {42}, // items1
    };
    public static final void load() {
        // paths becomes an empty array, so this set supplies no path entries.
        // CommonSpriteTable240x320 (type 4) then appends its common paths and names after it.
        ResourceTable.paths = emptyNames;
        ResourceTable.names = names;

        ResourceTable.sequenceCounts = animationCounts;
        ResourceTable.frameCounts = framesPerAnimation;

        ResourceTable.frameWidths = frameWidths;
        ResourceTable.frameHeights = frameHeights;
    }
}
