/*
 * Declares what an animated target must offer: setters for translation, scale and pivot, a commit
 * call, size queries, and calls that reset, clear or release its state.
 */
package app.anim;

public interface AnimationTarget {
    void setTranslationX(float x);

    void setTranslationY(float y);

    void setTranslation(float x, float y);

    void setScaleX(float sx);

    void setScaleY(float sy);

    void setPivot(float x, float y);

    void setScaleAndPivot(float scaleX, float scaleY, float pivotX, float pivotY);

    void commitTransform();

    int getWidth();

    int getHeight();

    void resetTransform();

    void release();

    void clearOverrides();

    void clearState();

    void setAnchor(float width, float height);

}
