/*
 * Integer popup states, from dismissed through showing and shown to dismissing, and a listener
 * that receives each state as it changes; no state is held here.
 */
package app.drawable;

/**
 * The states a popup passes through while it shows and dismisses with its animation.
 */
public abstract class AnimationBase {
    public static final int STATE_DISMISSED = 0;
    public static final int STATE_SHOWING = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_DISMISSING = 3;

    /**
     * Told of each state change of the popup, with one of the STATE_ values.
     */
    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }
}
