/*
 * Gives the 320x480 screens the same eleven common groups as the smaller layout, with larger
 * frames, and merges them into ResourceTable. After the loader chosen by the screen type resets
 * ResourceTable, each of its six parallel arrays is replaced by a longer copy with these entries
 * appended. Index i of every array still refers to the same group.
 */
package unnamed;

public final class CommonSpriteTable320x480 {
    public static final String[] commonPaths =
    {
        "common/320x480/",
        "common/320x480/",
        "common/320x480/",
        "common/320x480/",
        "common/320x480/",
        "common/320x480/",
        "common/320x480/",
        "common/320x480/",
        "common/320x480/",
        "common/320x480/",
        "common/320x480/"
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
     * Sequences per group, equal to the row lengths of commonFrames; button, for example, has 9
     * one-frame sequences.
     */
    public static final int[] commonCounts =
    {
        7,// : menu,
        9,// : button,
        1,// : num1,
        1,// : num10,
        1,// : num2,
        1,// : timescore,
        1,// : num3,
        1,// : num4,
        1,// : timecount,
        1,// : cursor
        2// : gameselect
    };
    /**
     * Frames per sequence: num1 has one sequence of 12 frames, and timecount has one sequence of
     * 4.
     */
    public static final int[][] commonFrames =
    {
        {1,1,1,1,1,1,1},// menu,
        {1,1,1,1,1,1,1,1,1},// button
        {12},// num1
        {12},// num10,
        {13},// num2
        {2},// timescore
        {13},// num3
        {12},// num4
        {4},// timecount
        {4},// cursor
        {1,1},// gameselect
    };
    /**
     * Widths per sequence; menu frames are 128 wide here, against 96 in the 240x320 table.
     */
    public static final int[][] commonWidths =
    {
        {128,128,128,128,128,128,128},// menu,
        {69,69,69,69,69,69,69,69,69},// button
        {10},// num1
        {10},// num10
        {15},// num2
        {13},// timescore
        {16},// num3
        {16},// num4
        {129},// timecount
        {30},// cursor
        {128,128},// gameselect
    };
    /**
     * Heights per sequence; the cursor frame, for example, is 30 by 29.
     */
    public static final int[][] commonHeights =
    {
        {32,32,32,32,32,32,32},// menu,
        {38,38,38,38,38,38,38,38,38},// button
        {11},// num1
        {11},// num10,
        {20},// num2
        {13}, //timescore
        {22},// num3
        {22},// num4
        {116},// timecount
        {29},// cursor
        {32,32},// gameselect
    };

    /**
     * Screen types 0 to 4 each map to a different loader. Type 0, for example, resets
     * ResourceTable to the ten groups of SpriteTable320x480Set0, so the common groups then take
     * indexes 10 to 20. Any other type skips the reset, and each call appends eleven more entries.
     */
    public static final void load() {
        // load the screen-specific tables first, then append the common ones
        if (ScreenManager.getScreenType() == 0) {
            SpriteTable320x480Set0.load();
        } else if (ScreenManager.getScreenType() == 1) {
            SpriteTable320x480.load();
        } else if (ScreenManager.getScreenType() == 2) {
            SpriteTable.applyConfig();
        } else if (ScreenManager.getScreenType() == 3) {
            ResourceSet320.applyResources();
        } else if (ScreenManager.getScreenType() == 4) {
            KoalaLevels320.load();
        }

        String[] oldNames = null;
        // Old entries go first and common ones after. The previous array object is left untouched,
        // so a table that a loader assigned by reference keeps its own contents.
        oldNames = ResourceTable.paths;
        ResourceTable.paths = new String[oldNames.length + commonPaths.length];
        System.arraycopy(oldNames, 0, ResourceTable.paths, 0, oldNames.length);
        System.arraycopy(commonPaths, 0, ResourceTable.paths, oldNames.length, commonPaths.length);
        oldNames = ResourceTable.names;
        ResourceTable.names = new String[oldNames.length + commonNames.length];
        System.arraycopy(oldNames, 0, ResourceTable.names, 0, oldNames.length);
        System.arraycopy(commonNames, 0, ResourceTable.names, oldNames.length, commonNames.length);
        int[] num = null;
        num = ResourceTable.sequenceCounts;
        ResourceTable.sequenceCounts = new int[num.length + commonCounts.length];
        System.arraycopy(num, 0, ResourceTable.sequenceCounts, 0, num.length);
        System.arraycopy(commonCounts, 0, ResourceTable.sequenceCounts, num.length, commonCounts.length);
        int[][] num2 = null;
        // The outer arrays are new, but their rows are shared with the source tables, so a write
        // into a row through ResourceTable also changes the source table.
        num2 = ResourceTable.frameCounts;
        ResourceTable.frameCounts = new int[num2.length + commonFrames.length][];
        System.arraycopy(num2, 0, ResourceTable.frameCounts, 0, num2.length);
        System.arraycopy(commonFrames, 0, ResourceTable.frameCounts, num2.length, commonFrames.length);
        num2 = ResourceTable.frameWidths;
        ResourceTable.frameWidths = new int[num2.length + commonWidths.length][];
        System.arraycopy(num2, 0, ResourceTable.frameWidths, 0, num2.length);
        System.arraycopy(commonWidths, 0, ResourceTable.frameWidths, num2.length, commonWidths.length);
        num2 = ResourceTable.frameHeights;
        ResourceTable.frameHeights = new int[num2.length + commonHeights.length][];
        System.arraycopy(num2, 0, ResourceTable.frameHeights, 0, num2.length);
        System.arraycopy(commonHeights, 0, ResourceTable.frameHeights, num2.length, commonHeights.length);
    }
}
