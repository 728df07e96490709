/*
 * Forwards touches from an enlarged area to an EditText. On ACTION_DOWN it records whether the
 * point lies in hitArea, and while that holds, each event of the gesture is copied, moved into the
 * target's own coordinates and dispatched to the target. Points outside viewBounds are clamped to
 * its edges first. Other targets, and gestures that begin outside the area, fall back to the
 * TouchDelegate behaviour.
 */
package search.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;

/**
 * 向editView转发点击事件
 */
public class SearchTouchDelegate extends TouchDelegate {
    // 按下时是否位于扩展区域内，持续到抬起或取消
    public boolean insideTouch = false;
    // 下层view
    public final View target;
    // 整个扩展区域
    public final Rect hitArea;
    // 实际下层view
    public final Rect viewBounds;

    public SearchTouchDelegate(Rect r, View view, Rect viewBounds) {
        super(r, view);
        target = view;
        hitArea = r;
        this.viewBounds = viewBounds;
    }

    /**
     * 映射手指点到下层view
     * 避免出现索引负数或超出等异常问题
     */
    public final float[] mapTouchPoint(float eventX, float eventY) {
        float[] arr = new float[2];

        if (eventX < viewBounds.left) {
            eventX = viewBounds.left;
        } else if (eventX > viewBounds.right) {
            eventX = viewBounds.right;
        }

        if (eventY < viewBounds.top) {
            eventY = viewBounds.top;
        } else if (eventY > viewBounds.bottom) {
            eventY = viewBounds.bottom;
        }

        // For example, with viewBounds (10,20,110,70) and a 100x50 target, the event (5,80) clamps
        // to (10,70) and maps to (0,50).
        arr[0] = eventX - viewBounds.left;
        arr[1] = eventY - viewBounds.top;

        int maxTargetWidth = target.getWidth();
        int maxTargetHeight = target.getHeight();

        // The second clamp covers a target whose current size differs from viewBounds.
        arr[0] = Math.max(0, Math.min(arr[0], maxTargetWidth));
        arr[1] = Math.max(0, Math.min(arr[1], maxTargetHeight));
        return arr;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        if (target instanceof EditText) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Only DOWN sets the flag, so the whole gesture keeps the decision made at its
                // start.
                insideTouch = hitArea.contains((int) eventX, (int) eventY);
            }
            if (insideTouch) {
                float[] points = mapTouchPoint(eventX, eventY);
                // A copy is dispatched so the original event keeps its coordinates for the caller,
                // and the copy is recycled once dispatched.
                MotionEvent e = MotionEvent.obtain(event);
                e.setLocation(points[0], points[1]);
                boolean handled = target.dispatchTouchEvent(e);
                e.recycle();
                return handled;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                insideTouch = false;
            }
        }
        return super.onTouchEvent(event);
    }
}
