package unnamed;

/**
 * Parallel tables indexed by sprite id. Entry i of every array belongs to the same sprite, and
 * sequenceCounts[i] equals the length of row i in the nested arrays.
 */
public final class SpriteTable {

    public static final int[] noIndices = new int[0];

    public static final String[] pathPrefixes = { "320x480/", "320x480/",
            "320x480/" };

    public static final String[] spriteNames = { "koalapull", "koalafall",
            "items" };

    public static final int[] sequenceCounts = { 2, 1, 1 };

    public static final int[][] frameCounts = { { 11, 7 }, { 7 }, { 6 } };

    public static final int[][] frameWidths = { { 70, 70 }, { 105 }, { 29 } };

    public static final int[][] frameHeights = { { 105, 105 }, { 105 }, { 28 } };

    /**
     * Arrays are assigned by reference, so ResourceTable sees later changes to them.
     */
    public static final void applyConfig() {
        ResourceTable.paths = pathPrefixes;
        ResourceTable.names = spriteNames;
        ResourceTable.sequenceCounts = sequenceCounts;
        ResourceTable.frameCounts = frameCounts;
        ResourceTable.frameWidths = frameWidths;
        ResourceTable.frameHeights = frameHeights;
    }

}
