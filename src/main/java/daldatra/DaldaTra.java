package daldatra;

import blursource.BlurSource;

/**
 * DaldaTra over view or draw param, use for view blur
 */
public interface DaldaTra {

    void setSource(BlurSource srcView);


    Object getRenderNode();

    /**
     * set source size
     *
     * @param left   source rect left
     * @param top    source rect top
     * @param right  source rect right
     * @param bottom source rect bottom
     */
    void setBounds(float left, float top, float right, float bottom);

    void setScale(float scaleFactor);

    void setRadius(float radius);

    void setOffset(float offset);

    void setAlpha(float alpha);

    /**
     * Darkens the plate by the given amount (0 leaves it as it is) through a lower offset; the
     * flag tells whether the amount is meant for night scenes only, which the caller has already
     * applied.
     */
    default void setDim(float dimAmount, boolean nightOnly) {
        if (dimAmount > 0f) {
            setOffset(-dimAmount);
        }
    }

    /**
     * set rounded rectangle clip
     *
     * @param left       rect left
     * @param top        rect top
     * @param right      rect right
     * @param bottom     rect bottom
     * @param cornerType corner type
     * @param radii      corner radius
     */
    public void setCornerParams(float left, float top, float right, float bottom, int cornerType, int radii);

    Object getOutput();

    /**
     * Does nothing by default; implementations that can blur directly override it.
     */
    default void applyBlur(float radius, boolean reduceClipArea) {
    }


}
