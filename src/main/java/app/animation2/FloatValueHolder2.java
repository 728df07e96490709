package app.animation2;

/**
 * Default object holder for a float, used only as a container to drive float animations.
 */
public final class FloatValueHolder2 {
    public float mValue = 0f;
    public FloatValueHolder2() {
    }
    public FloatValueHolder2(final float value) {
        setValue(value);
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(final float value) {
        mValue = value;
    }
}
