/*
 * A plain class of shared constants rather than an enum, so ordinal is an ordinary field that the
 * values array has to mirror.
 */
package constant;

/**
 * How a refresh header or footer moves while the content is pulled: translated with the
 * content, fixed behind or in front of it, scaled, or laid out to match the pulled space.
 */
public class SpinnerStyle {
    public static final SpinnerStyle Translate = new SpinnerStyle(0, true, false);
    public static final SpinnerStyle FixedBehind = new SpinnerStyle(1, false, false);
    public static final SpinnerStyle FixedFront = new SpinnerStyle(2, true, false);
    public static final SpinnerStyle MatchLayout = new SpinnerStyle(3, true, false);
    public static final SpinnerStyle Scale = new SpinnerStyle(4, true, true);

    /** Indexed by the spinner style attribute of the layouts. */
    public static final SpinnerStyle[] values = {Translate, FixedBehind, FixedFront, MatchLayout, Scale};

    public static final SpinnerStyle DEFAULT = Translate;

    public final int ordinal;
    /**
     * front is false only for FixedBehind, and scale is true only for Scale.
     */
    public final boolean front;
    public final boolean scale;

    public SpinnerStyle(int ordinal, boolean front, boolean scale) {
        this.ordinal = ordinal;
        this.front = front;
        this.scale = scale;
    }
}
