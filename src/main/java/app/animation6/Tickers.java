/*
 * Supplies the default Ticker, one driven by Android's Choreographer. Once started, it posts a
 * frame callback that, while running and bound to a BaseSpringSystem, passes the milliseconds
 * since the previous frame to onFrame and then reposts itself for the next frame. Stop clears the
 * running flag and removes any pending callback. The listener must be set through setListener
 * before start, because a frame that finds no listener is not reposted and the chain ends.
 */
package app.animation6;

import android.os.SystemClock;
import android.view.Choreographer;

public abstract class Tickers {

    public static Ticker create() {
        return ChoreographerTicker.create();
    }

    public static class ChoreographerTicker extends Ticker {
        public final Choreographer choreographer;// Coordinates the timing of animations, input and drawing.
        public final Choreographer.FrameCallback frameCallback;
        public boolean running;//运行状态
        public long lastFrameTime;//最后一帧时间

        public ChoreographerTicker(Choreographer choreographer) {
            this.choreographer = choreographer;
            this.frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    // When the ticker is stopped or unbound, nothing is reposted, so no further
                    // frames arrive from this chain.
                    if (running && listener != null) {
                        long timeMS = SystemClock.uptimeMillis();
                        // Elapsed time comes from uptimeMillis, not frameTimeNanos; a frame at
                        // 1016 after one at 1000 reports 16.
                        long elapseMS = timeMS - lastFrameTime;
                        listener.onFrame(elapseMS);//deltaTime
                        // Stored after onFrame so the next delta is measured from this frame.
                        lastFrameTime = timeMS;
                        // A Choreographer frame callback fires once, so reposting is what keeps
                        // frames coming.
                        choreographer.postFrameCallback(frameCallback);
                    }
                    //else什么操作都没有
                }
            };
        }

        public static ChoreographerTicker create() {
            return new ChoreographerTicker(Choreographer.getInstance());
        }

        @Override
        public void start() {
            // A second start while running does nothing, so lastFrameTime is not reset
            // mid-animation.
            if (running)
                return;
            running = true;
            // The first reported delta is measured from this moment.
            lastFrameTime = SystemClock.uptimeMillis();//这次动画开始的时间
            // Removing any queued copy first keeps a single callback pending, so onFrame runs at
            // most once per frame.
            choreographer.removeFrameCallback(frameCallback);
            choreographer.postFrameCallback(frameCallback);//不会自动取消，此时再次注册
        }

        @Override
        public void stop() {
            // Clearing the flag also makes a callback that still fires skip onFrame and not
            // repost.
            running = false;
            choreographer.removeFrameCallback(frameCallback);
        }
    }
}
