/*
 * Declares the callbacks through which a header or footer follows every stage of a pull, so it can
 * draw its state from start to rest.
 */
package refresh;

/**
 * A header or footer of NestedScrollRefreshLoadMoreLayout that follows the pull: told when a pull
 * starts, how far it has moved, when it is released, when the refresh or load completes and when
 * the view is back at rest.
 */
public interface Releasable {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean isAutomatic, boolean isOverMove);

    void onRelease();

    void onComplete();

    void onReset();
}
