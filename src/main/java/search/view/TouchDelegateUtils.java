/*
 * Enlarges touch areas by installing touch delegates from a task posted to the target, so each
 * rectangle uses the sizes present when that task runs. expandTouchArea gives the parent a plain
 * TouchDelegate over a full-height strip at its end padding, widened by dp on both sides.
 * attachTouchDelegate gives the anchor a SearchTouchDelegate that spans the target's width, from
 * the top down to the anchor's bottom plus half the height difference.
 */
package search.view;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.DensityUtils2;

public abstract class TouchDelegateUtils {

    public static void expandTouchArea(View target, float dp) {
        if (target == null) {
            return;
        }
        target.post(new Runnable() {
            @Override
            public void run() {
                View container = (View) target.getParent();
                if (container == null) {
                    return;
                }
                int touchExtraSize = DensityUtils2.dp2pxBySystem(target.getContext(), dp);
                Rect rect = new Rect();
                container.getHitRect(rect);
                rect.top = 0;
                rect.bottom = container.getHeight();
                rect.right = container.getWidth() - container.getPaddingEnd() + touchExtraSize;
                // For example, with a parent width of 400, paddingEnd 16, a target width of 48 and
                // 12 px extra, left is 324 and right is 396.
                rect.left = container.getWidth() - container.getPaddingEnd() - target.getWidth() - touchExtraSize;
                container.setTouchDelegate(new TouchDelegate(rect, target));
            }
        });
    }

    /**
     * 扩展searchView滑动区域
     * target editView
     */
    public static void attachTouchDelegate(ViewGroup container, View target, View anchor) {
        target.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                target.getHitRect(rect);

                Rect delegateArea = new Rect(rect);
                delegateArea.top = 0;
                // For example, with an anchor bottom of 120, a container height of 80 and an
                // anchor height of 60, the area reaches down to 130.
                delegateArea.bottom = anchor.getBottom() + (container.getHeight() - anchor.getHeight()) / 2;

                // Skips the delegate when the target has no size yet, which leaves any existing
                // delegate on the anchor in place.
                if (delegateArea.width() <= 0 || delegateArea.height() <= 0) {
                    return;
                }
                SearchTouchDelegate delegate = new SearchTouchDelegate(delegateArea, target, rect);
                anchor.setTouchDelegate(delegate);
            }
        });
    }

}
