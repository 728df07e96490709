/*
 * Container that adds two plane images, which are hidden and then sized on the first draw from
 * this view's measured size. The constructors create and add the planes. onAttachedToWindow looks
 * up the send text child and raises the planes above the other children. onMeasure records the
 * width and height, and onDraw uses those values once to size each plane and set its anchor and
 * offset position. A listener can be stored through setListener.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vivo.remotecontrol.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class FileSendAnimView extends ConstraintLayout {
    private static final String TAG = FileSendAnimView.class.getSimpleName();
    private PlaneImageView planeLeftView;
    private PlaneImageView planeRightView;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Guards the one-time sizing in onDraw; compareAndSet lets only the first draw pass.
     */
    private AtomicBoolean animStarted;
    private float density;
    private View sendTextView;
    private Context context;
    private FileSendListener listener;

    public interface FileSendListener {

    }


    public FileSendAnimView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public FileSendAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        animStarted = new AtomicBoolean(false);
        // Cached for dpToPx and read once at construction.
        density = getResources().getDisplayMetrics().density;

        planeLeftView = new PlaneImageView(this.context);
        planeLeftView.setImageResource(R.drawable.plane_left);
        // Added as GONE; no code in this class makes the planes visible.
        planeLeftView.setVisibility(View.GONE);
        addView(planeLeftView);

        planeRightView = new PlaneImageView(this.context);
        planeRightView.setImageResource(R.drawable.plane_right);
        planeRightView.setVisibility(View.GONE);
        addView(planeRightView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Looked up here rather than in initViews because children declared in XML are added after
        // the constructor runs.
        sendTextView = findViewById(R.id.rl_send_text);

        // Called once the inflated children exist, so the planes end up drawn above them.
        planeLeftView.bringToFront();
        planeRightView.bringToFront();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Passing 0 means an UNSPECIFIED spec records 0 instead of the spec size.
        measuredWidth = resolveMeasuredSize(0, widthMeasureSpec);
        measuredHeight = resolveMeasuredSize(0, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the first draw continues and later draws return at once, so the sizes come from
        // whatever measurement preceded that first draw.
        if (!animStarted.compareAndSet(false, true)) {
            return;
        }
        // Width is 33/160 of this view's width and height is 52/42 of its height, multiplied
        // before dividing so integer division truncates only once. Example: a 320 x 84 px view
        // gives a 66 x 104 plane.
        planeLeftView.setSize(33 * measuredWidth / 160, 52 * measuredHeight / 42);
        // The left plane's right edge sits on the horizontal center: with width 320 and plane
        // width 66, anchorX = 160 - 66 = 94. Its position is 82dp further left and 33dp above the
        // top; at density 3 that is 94 - 246 = -152 and 0 - 99 = -99.
        planeLeftView.anchorX = measuredWidth / 2f - planeLeftView.imageWidth;
        planeLeftView.anchorY = 0;
        planeLeftView.posX = planeLeftView.anchorX - dpToPx(82);
        planeLeftView.posY = planeLeftView.anchorY - dpToPx(33);

        planeRightView.setSize(33 * measuredWidth / 160, 52 * measuredHeight / 42);
        // The right plane's left edge sits on the center, mirroring the left plane, and its
        // position is 82dp to the right at the same height.
        planeRightView.anchorX = measuredWidth / 2f;
        planeRightView.anchorY = 0;
        planeRightView.posX = planeRightView.anchorX + dpToPx(82);
        planeRightView.posY = planeRightView.anchorY - dpToPx(33);

    }

    /**
     * 设置动画事件监听
     */
    public void setListener(FileSendListener listener) {
        this.listener = listener;
    }

    /**
     * setSize keeps imageWidth and imageHeight in step with the layout params; anchor and pos hold
     * coordinates computed by the outer view.
     */
    class PlaneImageView extends AppCompatImageView {
        public float posX;
        public float posY;
        public float anchorX;
        public float anchorY;
        public int imageWidth;
        public int imageHeight;

        public PlaneImageView(Context context) {
            super(context);
        }

        public void setSize(int w, int h) {
            imageWidth = w;
            imageHeight = h;
            // Non-null here because addView in initViews gave the plane default layout params from
            // this ConstraintLayout.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = h;
            params.width = w;
            // setLayoutParams requests a new layout so the new size takes effect.
            setLayoutParams(params);
        }
    }


    private int resolveMeasuredSize(int size, int measureSpec) {
        // 获取宽高的测量模式和测量值
        int resultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            //针对wrap_content
            case MeasureSpec.AT_MOST:
            // AT_MOST falls through to this case, so wrap_content also yields the full size
            // offered by the parent.
            case MeasureSpec.EXACTLY:
                resultSize = specSize;
                break;
            // UNSPECIFIED returns the caller's size, which onMeasure passes as 0.
            default:
                resultSize = size;
                break;
        }
        return resultSize;
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Examples:
        // 33dp at density 3 is 99 + 0.5, truncated to 99; at density 2.75 it is 90.75 + 0.5,
        // truncated to 91.
        return (int) (dp * density + 0.5F);
    }
}
