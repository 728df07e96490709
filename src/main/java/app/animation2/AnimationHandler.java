/*
 * Runs one shared frame loop per thread. Callbacks added with addAnimationFrameCallback are called
 * on each Choreographer frame with the same uptime stamp, and a callback can be held back until a
 * delay has passed. The first registration posts a frame callback. Each frame,
 * FrameTickListener.onFrame runs every due callback and reposts only while the list is non-empty,
 * so the loop stops by itself. Removal nulls a slot instead of shrinking the list, and the list is
 * compacted after the frame.
 */
package app.animation2;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

/**
 * Per-thread handler that delivers a shared frame pulse to all registered
 * animation callbacks, so that running animations update their values on the same frame.
 */
public class AnimationHandler {
    /**
     * Maps a callback to the uptime in milliseconds at which it becomes due; callbacks without an
     * entry run on every frame.
     */
    public final HashArrayMap mDelayedCallbacks = new HashArrayMap();
    public final ArrayList mAnimationCallbacks = new ArrayList<>();
    public final FrameTickListener mFrameTickListener = new FrameTickListener();
    public FrameCallbackProvider mProvider;
    public long mLastFrameTime = 0;
    // Set when a callback was removed; null slots are cleaned up after the frame
    public boolean mListDirty = false;

    /**
     * Walks backwards so each removal shifts only slots already checked; does nothing unless a
     * removal marked the list dirty.
     */
    public final void cleanUpList() {
        if (mListDirty) {
            for (int i = mAnimationCallbacks.size() - 1; i >= 0; i--) {
                if (mAnimationCallbacks.get(i) == null) {
                    mAnimationCallbacks.remove(i);
                }
            }
            mListDirty = false;
        }
    }

    public interface AnimationFrameCallback {
        boolean doAnimationFrame(long frameTime);
    }

    public class FrameTickListener {
        public void onFrame() {
            // Every callback of this frame gets this one uptime stamp; the Choreographer's own
            // frame time in nanoseconds is not used.
            mLastFrameTime = SystemClock.uptimeMillis();
            doAnimationFrame2(mLastFrameTime);
            // Reposting only while callbacks remain ends the loop once the last one is removed and
            // cleaned up; the next add posts again.
            if (mAnimationCallbacks.size() > 0) {
                getProvider().postFrameCallback();
            }
        }
    }

    public void doAnimationFrame2(long frameTime) {
        long currentTime = SystemClock.uptimeMillis();
        // The list is indexed live, so a removal inside a callback only nulls a slot and indices
        // stay valid, and a callback added during the frame is appended and reached in this same
        // pass.
        for (int i = 0; i < mAnimationCallbacks.size(); i++) {
            final AnimationFrameCallback callback = (AnimationFrameCallback) mAnimationCallbacks.get(i);
            if (callback == null) {
                continue;
            }
            if (isCallbackDue(callback, currentTime)) {
                callback.doAnimationFrame(frameTime);
            }
        }
        cleanUpList();
    }

    /**
     * The stored due time must be strictly earlier than now. For example, added at 1000 with delay
     * 300 gives 1300: a frame at 1300 skips it, while one at 1316 runs it and drops the entry,
     * after which it runs every frame.
     */
    public final boolean isCallbackDue(AnimationFrameCallback callback, long currentTime) {
        Long dueTime = (Long) mDelayedCallbacks.get(callback);
        if (dueTime == null) {
            return true;
        }
        if (dueTime < currentTime) {
            mDelayedCallbacks.remove(callback);
            return true;
        }
        return false;
    }

    public FrameCallbackProvider getProvider() {
        if (mProvider == null) {
            // Created lazily, so the Choreographer is taken from the thread that first posts a
            // frame.
            mProvider = new ChoreographerProvider(mFrameTickListener);
        }
        return mProvider;
    }

    public static final ThreadLocal sThreadLocal = new ThreadLocal();

    /**
     * Returns the handler of the calling thread, creating it on first use.
     */
    public static AnimationHandler getInstance() {
        // Each thread gets its own handler and callback list.
        if (sThreadLocal.get() == null) {
            sThreadLocal.set(new AnimationHandler());
        }
        return (AnimationHandler) sThreadLocal.get();
    }

    /**
     * 添加动画监听，在帧回调时被执行
     */
    public void addAnimationFrameCallback(final AnimationFrameCallback callback, long delay) {
        // An empty list means no frame is pending, so the first registration starts the loop.
        if (mAnimationCallbacks.size() == 0) {
            getProvider().postFrameCallback();
        }
        // A repeated add keeps one list entry; a positive delay replaces its due time, while zero
        // leaves any earlier due time in place.
        if (!mAnimationCallbacks.contains(callback)) {
            mAnimationCallbacks.add(callback);
        }

        if (delay > 0) {
            mDelayedCallbacks.put(callback, (SystemClock.uptimeMillis() + delay));
        }
    }

    /**
     * 移除动画监听，则在帧回调时不会被执行
     */
    public void removeAnimationFrameCallback(AnimationFrameCallback callback) {
        mDelayedCallbacks.remove(callback);
        int id = mAnimationCallbacks.indexOf(callback);
        if (id >= 0) {
            // Nulling instead of removing keeps indices stable if this runs inside
            // doAnimationFrame2's loop; cleanUpList drops the slot after the frame.
            mAnimationCallbacks.set(id, null);
            mListDirty = true;
        }
    }

    public static class ChoreographerProvider extends FrameCallbackProvider {

        public final Choreographer mChoreographer = Choreographer.getInstance();
        public final Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                mListener.onFrame();
            }
        };

        public ChoreographerProvider(FrameTickListener mFrameTickListener) {
            super(mFrameTickListener);
        }

        @Override
        public void postFrameCallback() {
            mChoreographer.postFrameCallback(mFrameCallback);
        }
    }

    public static abstract class FrameCallbackProvider {

        public final FrameTickListener mListener;

        public FrameCallbackProvider(FrameTickListener listener) {
            mListener = listener;
        }

        public abstract void postFrameCallback();

    }
}
