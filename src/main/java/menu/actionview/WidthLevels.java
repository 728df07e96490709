/*
 * Levels up to and including 4 are small, so 4, 0 and negative levels all count.
 */
package menu.actionview;

public abstract class WidthLevels {
    public static boolean isSmallLevel(int level) {
        return level <= 4;
    }
}
