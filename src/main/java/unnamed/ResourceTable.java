package unnamed;

/**
 * Shared, replaceable sprite tables. Whichever config last called its loader defines what every
 * index means.
 */
public final class ResourceTable {

	public static String[] paths;
	public static String[] names;
	public static int[] sequenceCounts;
	public static int[][] frameCounts;
	public static int[][] frameWidths;
	public static int[][] frameHeights;

	/**
	 * Returns the first exact match, or -1. The names array must be installed before this is
	 * called.
	 */
	public static final int findIndex(String name) {

		// Go through all animation types
		for (int currentIndex = 0; currentIndex < names.length; currentIndex++) {

			// Return the index of the matching animation type if the name matches
			if (names[currentIndex].equals(name))
				return currentIndex;
		}

		// No matches found
		return -1;
	}
}
