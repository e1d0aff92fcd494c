/*
 * Second set of parallel sprite tables; its loadTables replaces whatever set ResourceTable held
 * before.
 */
package unnamed;

public final class EffectConfig {

	public static final int[] EMPTY_INTS = new int[0];

	public static final String paths[] = {
			"240x320/", "240x320/", "240x320/", "240x320/" };

	public static final String names[] = {
			"koala", "items", "squib", "nodeshot" };

	public static final int sequenceCounts[] = {
			4, 1, 1, 1 };

	/**
	 * Row lengths match sequenceCounts. Here "koala" has four sequences of five 86x83 frames,
	 * unlike the "koala" entry in CreatureConfig.
	 */
	public static final int frameCounts[][] = {
			{ 5, 5, 5, 5 }, { 5 }, { 5 }, { 6 } };

	public static final int frameWidths[][] = {
			{ 86, 86, 86, 86 }, { 25 }, { 91 }, { 40 } };

	public static final int frameHeights[][] = {
			{ 83, 83, 83, 83 }, { 30 }, { 91 }, { 40 } };

	/**
	 * Installs these tables into ResourceTable.
	 */
	public static final void loadTables() {
		ResourceTable.paths = paths;
		ResourceTable.names = names;
		ResourceTable.sequenceCounts = sequenceCounts;
		ResourceTable.frameCounts = frameCounts;
		ResourceTable.frameWidths = frameWidths;
		ResourceTable.frameHeights = frameHeights;
	}

	public EffectConfig() {
	}
}
