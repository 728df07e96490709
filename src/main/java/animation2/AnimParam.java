/*
 * Holds the settings of one animation run: its duration, the two values it moves between and the
 * path curve that shapes its progress.
 */
package animation2;

import android.view.animation.PathInterpolator;

public class AnimParam {
    public int time;
    public float startValue;
    public float endValue;
    public PathInterpolator interpolator;

    public static int STATE_NONE = 0;
    public static int STATE_START = 1;
    public static int STATE_END = 2;
    public static int STATE_CANCEL = 3;

    public AnimParam(int time, float startValue, float endValue, PathInterpolator interpolator) {
        this.time = time;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
    }

    /**
     * Absolute distance between the two values, so a run from 1 to 0.2 and one from 0.2 to 1 both
     * give 0.8.
     */
    public float getRange() {
        return Math.abs(endValue - startValue);
    }

    public PathInterpolator getInterpolator () {
        return interpolator;
    }

    public int getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "AnimParam{" +
                "t=" + time +
                ", s=" + startValue +
                ", e=" + endValue +
                '}';
    }
}
