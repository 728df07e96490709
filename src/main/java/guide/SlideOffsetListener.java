/*
 * Callback interface carrying a single float offset from a sliding guide part.
 */
package guide;

/**
 * Told how far a sliding part of the guide page has moved, from 0 to 1.
 */
public interface SlideOffsetListener {
    void onSlideOffset(float slideOffset);
}
