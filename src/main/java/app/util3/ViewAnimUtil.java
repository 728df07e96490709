/*
 * Builds the 300 ms animations used to collapse and expand a list item and to flip a view, all
 * sharing one path interpolator curve. The collapse and expand animations change the view's layout
 * height on each frame. They then scroll the LinearLayoutManager to the given position and offset,
 * so the item stays in place while its height changes.
 */
package app.util3;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.recyclerview.widget.LinearLayoutManager;

public abstract class ViewAnimUtil {
    /**
     * height is the starting height in pixels and shrinks with interpolated time, e.g. 200 at time
     * 0.25 gives 200 - 50 = 150.
     */
    public static Animation createCollapseAnimation(View view, int height, LinearLayoutManager linearLayoutManager, int position, int offset) {
        Animation anim = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation transformation) {
                // The final frame hides the view with GONE instead of setting its height to 0.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = height - (int) (height * interpolatedTime);
                    view.requestLayout();
                }
                linearLayoutManager.scrollToPositionWithOffset(position, offset);
            }
        };

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Scrolling at the start as well pins the position before the first frame is
                // applied.
                linearLayoutManager.scrollToPositionWithOffset(position, offset);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        anim.setDuration(300);
        anim.setInterpolator(InterpolatorUtils.createPathInterpolator(0.3f, 0.997f, 0.32f, 1.0f));
        return anim;
    }

    public static Animation createExpandAnimation(View view, LinearLayoutManager linearLayoutManager, int position, int offset) {
        // Measures the view first to get the full height it will expand to.
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();
        // The height starts at 0, so the view opens from nothing.
        view.getLayoutParams().height = 0;
        Animation anim = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation transformation) {
                int origHeight = view.getLayoutParams().height;
                // The final frame switches to WRAP_CONTENT rather than the measured number, so the
                // view sizes to its content afterwards.
                view.getLayoutParams().height = (interpolatedTime == 1)
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                // The view becomes visible on the first frame where the height rises above 0 from
                // 0, not before growing starts.
                if (view.getLayoutParams().height > 0 && origHeight == 0) {
                    view.setVisibility(View.VISIBLE);
                }
                view.requestLayout();
                linearLayoutManager.scrollToPositionWithOffset(position, offset);
            }
        };

        anim.setDuration(300);
        anim.setInterpolator(InterpolatorUtils.createPathInterpolator(0.3f, 0.997f, 0.32f, 1.0f));
        return anim;
    }

    public static ObjectAnimator createRotateAnimator(View view, boolean orientation) {
        ObjectAnimator rotateAnimator;
        // true turns from -90 to 90 degrees and false turns back, 180 degrees either way.
        if (orientation) {
            rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", -90f, 90f);
        } else {
            rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 90f, -90f);
        }
        rotateAnimator.setDuration(300).setInterpolator(InterpolatorUtils.createPathInterpolator(0.3f, 0.997f, 0.32f, 1.0f));
        return rotateAnimator;
    }
}
