/*
 * Draws a tip bubble: a single child view holds the content, and a small direction arrow is
 * painted beside it on one of its edges. The space for the arrow is reserved in measuring:
 * onMeasure adds arrowHeight to one axis, and onLayout moves the child past that strip when the
 * arrow sits on its left or top. After layout, getArrowBasePoint finds the arrow tip from the
 * measured sizes, and applyArrowOffset slides it along that edge. dispatchDraw then paints the
 * arrow over the children. The arrow and the child's DualColorDrawable share arrowColor and
 * strokeColor, so the bubble and its arrow stay the same colour.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.layout.VDesignFrameLayout;

import app.lorvovio.DualColorDrawable;
import app.lorvovio.LorvoVioBase;

/**
 * 提示弹窗的内容布局，带方向小箭头。
 */
public class VTipsLayout extends VDesignFrameLayout {

    // 小箭头的宽度
    public int arrowWidth;
    // 小箭头的高度
    public int arrowHeight;
    // 小箭头的位置（默认为顶部）
    public int arrowGravity;
    /**
     * Starts as the top-arrow drawable, and setArrowGravity swaps it for the drawable matching the
     * direction. Each pass in drawArrow tints it with a colour filter, so it is drawn in one flat
     * colour.
     */
    public Drawable arrowDrawable;
    /**
     * Fill colour for both the arrow and the content background; setBackgroundColor writes to it.
     */
    public int arrowColor;
    /**
     * Outline colour; it stays 0 until setStrokeColor is called, including when backgroundDrawable
     * is built in initAttributes.
     */
    public int strokeColor;
    /**
     * Static, so all instances share it, and every construction overwrites it with 1.3dp in that
     * instance's density; drawArrow shifts the inner fill by this much so that a band of stroke
     * colour stays visible.
     */
    public static int arrowStrokeWidth;
    //箭头距离边界间距
    public int arrowMargin;
    /**
     * Distance added along the arrow's edge to the base point, in pixels; it can be negative.
     */
    public float arrowOffset = 0f;
    public DualColorDrawable backgroundDrawable = null;
    /**
     * Holds child 0, and is refreshed whenever getContentSize or setContentBackground runs.
     */
    public View contentView = null;
    /**
     * Corner radius; drawArrow also reads it to pick drawMode.
     */
    public float radius;
    /**
     * Set on each draw to 2 when the canvas is shorter than two radii plus the arrow height, and
     * to 0 otherwise.
     */
    public int drawMode = 0;

    public VTipsLayout(Context context) {
        super(context);
        initAttributes();
    }

    public VTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes();
    }

    public VTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes();
    }

    /**
     * Sets the defaults for every constructor: theme colour, background drawable, stroke width,
     * top gravity, arrow size, margin and drawable.
     */
    private void initAttributes() {
        //箭头颜色
        int tipsColorId = R.color.torviria_vtipspopupwindow_background_color_rom13_5;
        // When the ROM is not the new style, the colour for the older style is used.
        boolean isVosVersion6 = !AiosUtils.isNewRomStyle(mContext);
        if (isVosVersion6) {
            tipsColorId = R.color.torviria_vtipspopupwindow_background_color_vos6_0;
        }
        arrowColor = getContext().getResources().getColor(tipsColorId);
        backgroundDrawable = new DualColorDrawable(arrowColor, strokeColor);
        backgroundDrawable.setStrokeWidth(LorvoVioBase.dpToPx(getContext(), 1));
        //箭头颜色边线宽度：1.3dp
        arrowStrokeWidth = LorvoVioBase.dpToPx(getContext(), 1.3f);
        //默认箭头方向：向上
        arrowGravity = Gravity.TOP;
        //箭头宽高
        int arrowWidthId = R.dimen.torviria_vtipspopupwindow_arrow_width_vos6_0;
        int arrowHeightId = R.dimen.torviria_vtipspopupwindow_arrow_height_vos6_0;
        // The smaller fos14 arrow sizes are used only on Fos with a ROM version below 6;
        // everywhere else the vos6 sizes hold.
        if (CanvasUtils.isFos() && AiosUtils.getRomVersion(getContext()) < 6) {
            arrowWidthId = R.dimen.torviria_vtipspopupwindow_arrow_width_fos14;
            arrowHeightId = R.dimen.torviria_vtipspopupwindow_arrow_height_fos14;
        }
        arrowWidth = (int) getContext().getResources().getDimension(arrowWidthId);
        arrowHeight = (int) getContext().getResources().getDimension(arrowHeightId);
        //箭头margin：大边距28dp，否则15dp

        arrowMargin = LorvoVioBase.dpToPx(mContext, isLargeMargin()?28:15);
        arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_top_rom14_0);
        ViewUtils.setVersionTag(this, "7.0.1.10");
    }

    //最外层VTipsLayout是否使用大边距
    public final boolean isLargeMargin() {
        // True on every platform other than Fos, and on Fos only when the wide-margin style is on.
        boolean iLargeMargin = !CanvasUtils.isFos() || AiosUtils.isWideMarginStyle(mContext);
        return iLargeMargin;
    }


    //按箭头方向叠加箭头偏移距离
    public PointF applyArrowOffset(PointF arrowTopPoint) {

        // Changes the point passed in and returns that same object. Side arrows move on y and all
        // others on x; for example, a top arrow with base x 100 and arrowOffset 12 ends at x 112.
        switch (arrowGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                arrowTopPoint.y += arrowOffset;
                break;

            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                arrowTopPoint.x += arrowOffset;
                break;

            // An unknown gravity leaves the point as it was.
            default:
                break;
        }

        return arrowTopPoint;
    }

    //箭头画笔
    public void drawArrow(Canvas canvas) {
        LogUtils.debug("VTipsLayout", "drawArrow mGravity:" + arrowGravity + " mArrowWidth: " + arrowWidth + " mArrowHeight:" + arrowHeight + " mArrowTopOffset:" + arrowOffset);
        // Without a child, nothing is measured, so there is no arrow to draw.
        View boxView = getChildAt(0);
        if (boxView == null) {
            return;
        }
        int containerWidth = boxView.getMeasuredWidth();
        int containerHeight = boxView.getMeasuredHeight();
        if (canvas.getHeight() < (radius * 2 + arrowHeight)) {
            drawMode = 2;
        } else {
            drawMode = 0;
        }

        // Measured sizes give the tip position, so this gives a right result only after a measure
        // pass.
        PointF arrowTopPoint = getArrowTopPoint();
        Size arrowSize = new Size(arrowWidth, arrowHeight);
        // For each direction, the arrow is drawn three times: a fill pass, a stroke-coloured pass
        // in the same bounds, and a fill pass moved inward by arrowStrokeWidth. The last pass
        // covers the stroke except for a thin outer rim, which becomes the outline. With a tip x
        // of 112 and arrowWidth 24, the bounds run from x 100 to x 124.
        switch (arrowGravity) {
            case Gravity.TOP:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.TOP | Gravity.LEFT:
                arrowDrawable.setColorFilter(arrowColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowSize.getWidth() / 2f),
                        0,
                        (int) (arrowTopPoint.x + arrowSize.getWidth() / 2f),
                        (int) arrowSize.getHeight());
                arrowDrawable.draw(canvas);

                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowSize.getWidth() / 2f),
                        0,
                        (int) (arrowTopPoint.x + arrowSize.getWidth() / 2f),
                        (int) arrowSize.getHeight());
                arrowDrawable.draw(canvas);

                // 内部箭头
                arrowDrawable.setColorFilter(arrowColor, PorterDuff.Mode.SRC_IN);
                // Moved down by arrowStrokeWidth, toward the box, so the stroke shows only on the
                // arrow's outer edge.
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowSize.getWidth() / 2f),
                        arrowStrokeWidth,
                        (int) (arrowTopPoint.x + arrowSize.getWidth() / 2f),
                        arrowStrokeWidth + (int) arrowSize.getHeight());
                arrowDrawable.draw(canvas);
                break;
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                arrowDrawable.setColorFilter(arrowColor, PorterDuff.Mode.SRC_IN);
                // A bottom arrow grows upward from the tip y, which is the full measured height of
                // the layout.
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowSize.getWidth() / 2f),
                        (int) (arrowTopPoint.y - arrowSize.getHeight()),
                        (int) (arrowTopPoint.x + arrowSize.getWidth() / 2f),
                        (int) arrowTopPoint.y);
                arrowDrawable.draw(canvas);

                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowSize.getWidth() / 2f),
                        (int) (arrowTopPoint.y - arrowSize.getHeight()),
                        (int) (arrowTopPoint.x + arrowSize.getWidth() / 2f),
                        (int) arrowTopPoint.y);
                arrowDrawable.draw(canvas);

                // 内部箭头
                arrowDrawable.setColorFilter(arrowColor, PorterDuff.Mode.SRC_IN);
                // Moved up by arrowStrokeWidth, toward the box.
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowSize.getWidth() / 2f),
                        (int) (arrowTopPoint.y - arrowSize.getHeight() - arrowStrokeWidth),
                        (int) (arrowTopPoint.x + arrowSize.getWidth() / 2f),
                        (int) (arrowTopPoint.y - arrowStrokeWidth));
                arrowDrawable.draw(canvas);
                break;
            case Gravity.LEFT:
                arrowDrawable.setColorFilter(arrowColor, PorterDuff.Mode.SRC_IN);
                // A left arrow sits with a fixed 3px inset from x 0, and its arrowWidth runs
                // vertically around the tip y.
                arrowDrawable.setBounds(3,
                        (int) (arrowTopPoint.y - arrowSize.getWidth() / 2f),
                        arrowHeight+3,
                        (int) (arrowTopPoint.y + arrowSize.getWidth() / 2f));
                arrowDrawable.draw(canvas);

                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(3,
                        (int) (arrowTopPoint.y - arrowSize.getWidth() / 2f),
                        arrowHeight+3,
                        (int) (arrowTopPoint.y + arrowSize.getWidth() / 2f));
                arrowDrawable.draw(canvas);
                //内部箭头
                arrowDrawable.setColorFilter(arrowColor, PorterDuff.Mode.SRC_IN);
                // Moved right by arrowStrokeWidth, keeping the same 3px inset.
                arrowDrawable.setBounds(arrowStrokeWidth+3,
                        (int) (arrowTopPoint.y - arrowSize.getWidth() / 2f),
                        arrowHeight+arrowStrokeWidth+3,
                        (int) (arrowTopPoint.y + arrowSize.getWidth() / 2f));
                arrowDrawable.draw(canvas);
                break;
            case Gravity.RIGHT:
                arrowDrawable.setColorFilter(arrowColor, PorterDuff.Mode.SRC_IN);
                // The tip x is the layout's full measured width, and the arrow covers arrowHeight
                // pixels to the left of it, less the 3px inset.
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowSize.getHeight() - 3),
                        (int) (arrowTopPoint.y - arrowSize.getWidth() / 2f),
                        (int) (arrowTopPoint.x)-3,
                        (int) (arrowTopPoint.y + arrowSize.getWidth() / 2f));
                arrowDrawable.draw(canvas);

                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowSize.getHeight() - 3),
                        (int) (arrowTopPoint.y - arrowSize.getWidth() / 2f),
                        (int) (arrowTopPoint.x) - 3,
                        (int) (arrowTopPoint.y + arrowSize.getWidth() / 2f));
                arrowDrawable.draw(canvas);

                // 内部箭头
                arrowDrawable.setColorFilter(arrowColor, PorterDuff.Mode.SRC_IN);
                // Moved left by arrowStrokeWidth as well as the 3px inset.
                arrowDrawable.setBounds((int) (arrowTopPoint.x - arrowSize.getHeight() - arrowStrokeWidth - 3),
                        (int) (arrowTopPoint.y - arrowSize.getWidth() / 2f),
                        (int) (arrowTopPoint.x - arrowStrokeWidth - 3),
                        (int) (arrowTopPoint.y + arrowSize.getWidth() / 2f));
                arrowDrawable.draw(canvas);
                break;
            default:
                break;
        }
        LogUtils.info("myDraw", "drawArrow is run! ");
    }

    public int getArrowGravity() {
        return arrowGravity;
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    public int getArrowHeight() {
        return arrowHeight;
    }

    /**
     * Combines the edge-based base point with arrowOffset; a new PointF is built on each call.
     */
    public PointF getArrowTopPoint() {
        return applyArrowOffset(getArrowBasePoint());
    }

    public interface OutSideTouchCallBack {
    }

    public void setOutSideTouchCallBack(OutSideTouchCallBack callBack) {
    }

    /**
     * Measures the child with UNSPECIFIED specs, which gives its natural size apart from any
     * parent limit, and returns null when there is no child. This call overwrites the child's
     * measured size until the next layout pass.
     */
    public Size getContentSize() {
        contentView = getChildAt(0);
        Size contentSize = null;
        if(contentView != null){
            int widthMeasSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightMeasSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            contentView.measure(widthMeasSpec, heightMeasSpec);
            contentSize = new Size(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
        return contentSize;
    }

    /**
     * The x and y follow this coordinate frame: left and right arrows are centred on the box
     * height, and top and bottom arrows on the box width. Corner gravities sit arrowMargin in from
     * the matching side; for example, TOP|RIGHT with a 200px box and a 15dp margin of 45px gives x
     * 155.
     */
    public android.graphics.PointF getArrowBasePoint() {

        // 返回最外围的点
        PointF baseView = new PointF(0, 0);
        //判断外层布局
        View boxView = getChildAt(0);
        if (boxView != null) {
            int boxWidth = boxView.getMeasuredWidth(); //最外层
            int boxHeight = boxView.getMeasuredHeight(); //最外层
            switch (arrowGravity) {
                case Gravity.LEFT:
                    baseView.x = 0;
                    baseView.y = boxHeight / 2f;
                    break;
                case Gravity.RIGHT:
                    // Uses this layout's own width rather than the box width, so the tip lies on
                    // the outer right edge, past the reserved arrow strip.
                    baseView.x = getMeasuredWidth();
                    baseView.y = boxHeight / 2f;
                    break;
                case Gravity.TOP:
                    baseView.x = boxWidth / 2f;
                    baseView.y = 0;
                    break;
                case Gravity.TOP | Gravity.LEFT:
                    baseView.x = arrowMargin;
                    baseView.y = 0;
                    break;
                case Gravity.TOP | Gravity.RIGHT:
                    baseView.x = boxWidth - arrowMargin;
                    baseView.y = 0;
                    break;
                case Gravity.BOTTOM:
                    baseView.x = boxWidth / 2f;
                    // Likewise uses this layout's own height, so a bottom tip is on the outer
                    // bottom edge.
                    baseView.y = getMeasuredHeight();
                    break;
                case Gravity.BOTTOM | Gravity.LEFT:
                    baseView.x = arrowMargin;
                    baseView.y = getMeasuredHeight();
                    break;
                case Gravity.BOTTOM | Gravity.RIGHT:
                    baseView.x = boxWidth - arrowMargin;
                    baseView.y = getMeasuredHeight();
                    break;
                // An unknown gravity, or having no child, leaves the tip at (0, 0).
                default:
                    break;
            }
        }
        return baseView;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only child 0 is measured and laid out; any further children are not handled here.
        View boxView = getChildAt(0);
        if (boxView == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        // The child gets the parent's specs unchanged, so the arrow strip and padding are added
        // afterwards. Because of that, they can push the result past an AT_MOST limit, and
        // resolveSizeAndState then caps it and marks the state.
        measureChild(boxView, widthMeasureSpec, heightMeasureSpec);

        int w = boxView.getMeasuredWidth();
        int h = boxView.getMeasuredHeight();
        int childState = 0;
        childState = View.combineMeasuredStates(childState, boxView.getMeasuredState());
        w += getPaddingLeft() + getPaddingRight();
        h += getPaddingTop() + getPaddingBottom();
        switch (arrowGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                // For example, a 200x80 box with no padding and a left arrow of height 10 measures
                // 210x80, while a top arrow gives 200x90.
                w += arrowHeight;
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                h += arrowHeight;
                break;
            default:
                break;
        }
        setMeasuredDimension(View.resolveSizeAndState(w, widthMeasureSpec, childState), View.resolveSizeAndState(h, heightMeasureSpec, childState));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View boxView = getChildAt(0);
        if (boxView == null) {
            return;
        }
        LogUtils.debug("VTipsLayout", "onLayout mGravity:" + arrowGravity);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // The box starts at the padding origin, which is right for right and bottom arrows,
        // because their strip is taken from the extra space after the box.
        int layoutLeft = paddingLeft;
        int layoutTop = paddingTop;
        int layoutRight = paddingLeft + boxView.getMeasuredWidth();
        int layoutBottom = paddingTop + boxView.getMeasuredHeight();
        switch (arrowGravity) {
            case Gravity.LEFT:
                // A left or top arrow needs its strip before the box, so the box moves right or
                // down by arrowHeight.
                layoutLeft += arrowHeight;
                layoutRight = layoutLeft + boxView.getMeasuredWidth();
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                layoutTop += arrowHeight;
                layoutBottom = layoutTop + boxView.getMeasuredHeight();
                break;
            default:
                break;
        }
        boxView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);
    }

    /**
     * The size changes the measured size, so a new layout is requested.
     */
    public void setArrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
        this.requestLayout();
    }

    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
        this.requestLayout();
    }

    /**
     * Also swaps the drawable for one facing the new direction; an unknown gravity keeps the
     * drawable it had before. Layout is requested because the reserved strip may move from one
     * axis to the other.
     */
    public void setArrowGravity(int arrowGravity) {
        this.arrowGravity = arrowGravity;
        switch (arrowGravity) {
            case Gravity.LEFT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_left_rom14_0);
                break;
            case Gravity.RIGHT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_right_rom14_0);
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_top_rom14_0);
                break;
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_bottom_rom14_0);
                break;
            default:
                break;
        }
        this.requestLayout();
    }

    /**
     * Only the point used in drawing changes; measuring does not read the offset.
     */
    public void setArrowOffset(float arrowTopOffset) {
        this.arrowOffset = arrowTopOffset;
        this.requestLayout();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the arrow is painted on top of the content's edge.
        super.dispatchDraw(canvas);
        CanvasUtils.applyCanvasMode(canvas, 0);
        drawArrow(canvas);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.arrowColor = backgroundColor;
        setContentBackground();
        this.requestLayout();
    }

    /**
     * Goes through setContentBackground as well, so the child's border and the arrow outline stay
     * matched.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setContentBackground();
        this.requestLayout();
    }

    /**
     * Only the background drawable and the radius field are updated here; the new value reaches
     * drawMode on the next draw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        backgroundDrawable.setCornerRadius(radius);
    }

    /**
     * Does nothing when no child has been added yet, so it has to be called again once the content
     * view is in place. Each call installs the same shared backgroundDrawable on whichever view is
     * child 0 at the time.
     */
    public void setContentBackground() {
        contentView = getChildAt(0);
        if (contentView != null) {
            if (backgroundDrawable != null) {
                backgroundDrawable.setColors(arrowColor, strokeColor);
                CanvasUtils.setLayerType(contentView, 0);
                contentView.setBackground(backgroundDrawable);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Touch handling is left entirely to the superclass.
        boolean result = super.dispatchTouchEvent(event);
        return result;
    }
}
