/*
 * Single callback giving the new width and height before the old ones.
 */
package lighteffect5;

/**
 * Told the new and old size of a light effect's area when it is laid out.
 */
public interface SizeListener {
    void onLayout(int width, int height, int oldWidth, int oldHeight);
}
