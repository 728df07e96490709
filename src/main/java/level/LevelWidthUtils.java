/*
 * Static helper over width levels.
 */
package level;

/**
 * Width levels are the grid classes 1, 2, 4 and 8 of the responsive layout.
 */
public final class LevelWidthUtils {
    private LevelWidthUtils() {
    }

    /**
     * The phone classes 1 and 2 are small.
     */
    public static boolean isSmall(int levelWidth) {
        // For example, 2 is small and 4 is not; any value of 2 or less, zero included, counts as
        // small.
        return levelWidth <= 2;
    }
}
