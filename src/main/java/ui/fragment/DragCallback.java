/*
 * Declares the callbacks a DragCallback implementer receives, on top of OffsetListener's onOffset.
 * onSizeChanged, onEnd, onScale and onDone have empty defaults, so implementers must supply only
 * the other methods.
 */
package ui.fragment;

public interface DragCallback extends OffsetListener {

    void onStart();

    void onMove(final int foldStatus, final int foldStyle);

    void onRelease();

    void onFling(final float velocityTracker, final float densityDpi, final int slop);

    void onFinish();

    void onSetState(final int flingState);

    void onCancel();

    void onSetMode(final int foldStyle);

    void onReset();

    default void onSizeChanged(final int newW, final int newH) {
    }

    default void onEnd() {
    }
    void onProgress(final float openProgress);

    default void onScale(final float scale) {
    }

    default void onDone() {
    }
}
