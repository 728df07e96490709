/*
 * A toolbar title text view that takes part in a collapsing animation and can show a single icon
 * in place of its text. The collapsing framework drives it through the CollapsingCallback methods:
 * collapsingPrepare recalculates the wrapper VCollapseTextViewLayout, getCollapsingItem enables
 * the shared CollapseItem and sets its step, and collapsingOthers rebuilds the icon scale matrix
 * from the item's lerp ratio. The CollapseItem filled in initCollapsedItem is the state shared by
 * measuring, ellipsizing, icon scaling and drawing. When an icon is set, onMeasure sizes the view
 * to the icon and draw paints it centered before any text.
 */
package androidx.appcompat.widget.view;

import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.VToolbarMultiNavUIMode;
import com.torviria.widget.vcoordinatorbase.collapsing.VCollapseTextViewLayout;

import app.collapse.CollapseItem;
import app.collapse.CollapseUtils;
import app.collapse.CollapsingCallback;

public class VToolbarTitleView extends VToolbarTextViewMergeLumin implements CollapsingCallback {

    private static final String TAG = "VToolbarTitleView";
    /**
     * Icon drawn in place of the title; while non-null it takes over measuring in onMeasure, and
     * it carries this view as callback so its invalidations redraw the view.
     */
    private Drawable mIcon;
    /**
     * Icon size in pixels, taken from the bounds set in updateIconBounds; a zero width or height
     * keeps draw from painting the icon.
     */
    @UnsupportedAppUsage
    private int mIconWidth;
    @UnsupportedAppUsage
    private int mIconHeight;
    /**
     * -1 until a limit is set through this class; getMaxLines reports it, and
     * updateCollapsedEllpsizeTxt treats a negative value like multiple lines.
     */
    private int mMaxLine = -1;
    /**
     * Limits reported by getMaxWidth and getMaxHeight; the setters below only record them and do
     * not pass them on to TextView.
     */
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMaxHeight = Integer.MAX_VALUE;
    /**
     * Collapse state shared with the framework and the wrapper layout: text and icon sizes, step,
     * lerp ratio, source text and ellipsized text.
     */
    private CollapseItem mCollapsingItem = new CollapseItem();
    private OnIconClickListener mIconClickListener;
    /**
     * Scratch paint for ellipsizing at the collapsed size; its size and typeface, together with
     * mLastWorkWidth and the item's source text, act as the key that decides whether to ellipsize
     * again.
     */
    private TextPaint workPaint = new TextPaint();
    private int mLastWorkWidth=0;

    @Override
    public VCollapseTextViewLayout createWrapperLayout(Layout layout, BoringLayout.Metrics fmt, BoringLayout.Metrics fmt2) {
        // The same mCollapsingItem instance goes into every wrapper, so later changes to the item
        // reach the layout without rebuilding it.
        VCollapseTextViewLayout textViewLayout = new VCollapseTextViewLayout(layout, this, mCollapsingItem, fmt, fmt2);
        return textViewLayout;
    }

    @Override
    public boolean isUseVCollapseTextViewLayout() {
        return true;
    }

    @Override
    public void collapsingPrepare(View childView) {
        // Only a TextView whose current layout is the wrapper is recalculated; any other view or a
        // null layout is ignored. onMeasure passes this view itself before re-ellipsizing.
        if (childView instanceof TextView) {
            Layout textViewLayout = ((TextView) childView).getLayout();
            if (textViewLayout instanceof VCollapseTextViewLayout) {
                ((VCollapseTextViewLayout) textViewLayout).recalculate(true);
            }
        }
    }

    @Override
    public void collapsingOthers(float lerp, int collapse) {
        // The icon has no text layout, so each collapse step only rebuilds its scale matrix from
        // the item's lerp ratio.
        updateIconWidthHeight();
    }
    @Override
    public CollapseItem getCollapsingItem(float lerp, int collapse) {
        // Being asked for the item enables collapsing, which also moves
        // refreshTitleViewDefaultTextSize and getCollapsedTitleTextSize onto the collapse path;
        // only the step index is stored, and lerp is not used.
        mCollapsingItem.setEnabled(true);
        mVToolbar.setTitleMaxLines(VToolbarUtils.romMergeExpanded_titleview_maxlines(mVToolbar));
        mCollapsingItem.setStepIndex(collapse);
        return mCollapsingItem;
    }

    /**
     * Returns the shared item without enabling it or changing its step.
     */
    public CollapseItem getCollapsingItem() {
        return mCollapsingItem;
    }

    public VToolbarTitleView(final Context context, VToolbar mVToolbar) {
        super(context, mVToolbar);
        this.setId(R.id.torviria_vtoolbar_normal_title_rom14_0);
        ColorUtils2.setGravity(this,Gravity.CENTER_VERTICAL);
        ColorUtils2.setEllipsize(this, TextUtils.TruncateAt.END);
        // The item is filled at construction, so it already has the view, text sizes, icon sizes
        // and alignment before the first collapse call.
        initCollapsedItem();
        // With font padding off, the layout height comes from ascent and descent rather than the
        // font's top and bottom; getTextLayoutHeight reports that height.
        this.setIncludeFontPadding(false);
        CanvasUtils.setViewMode(this,0);
    }

    /**
     * Called from the constructor and again from refreshCollapsedItem, so a refresh overwrites the
     * stored sizes with current values.
     */
    private void initCollapsedItem() {
        mCollapsingItem.setView(this);
        VToolbarUtils.romMergeExpandedCollapsed_TitleView_textSize(mVToolbar,mCollapsingItem);
        setIconExpandedCollapsedSize();
        mCollapsingItem.setAlignment(0);
    }

    public void setOnRightIconClickListener(final OnIconClickListener listener) {
        this.mIconClickListener = listener;
    }

    /**
     * True only when both the logo slot and the subtitle pass VToolbarUtils.shouldLayout within
     * the internal toolbar; a null toolbar or a null internal toolbar gives false.
     */
    public static boolean refreshTitleTextCollapsed(VToolbar vToolbar) {
        if (vToolbar == null) {
            return false;
        }
        VToolbarInternal vToolbarInternal = vToolbar.getVToolbarInternal();
        if (vToolbarInternal == null) {
            return false;
        }
        boolean shouldLayout = VToolbarUtils.shouldLayout(vToolbarInternal, vToolbar.getLogoView());
        // a multi-nav button in logo mode counts as a logo
        if(!shouldLayout
                && vToolbar.getMultiNavButtonView() != null
                && vToolbar.getMultiNavButtonView().getParent() == vToolbarInternal
                && VToolbarMultiNavUIMode.Type.isLogoMode(((VToolbarMultiNavigationView) vToolbar.getMultiNavButtonView()).getMultiNavigationUImode())) {
            shouldLayout = true;
        }
        boolean shouldLayout2 = VToolbarUtils.shouldLayout(vToolbarInternal, vToolbar.getSubtitleTextView());
        return shouldLayout && shouldLayout2;
    }

    public interface OnIconClickListener {
        void onIconClick(View view);
    }

    public Drawable getIcon() {
        return mIcon;
    }
    /**
     * Reloads sizes into the item and requests layout, so the next measure re-ellipsizes with
     * them.
     */
    public void refreshCollapsedItem() {
        initCollapsedItem();
        requestLayout();
    }
    public void refreshTitleViewDefaultTextSize(boolean isDistribute) {
        // With collapsing enabled the item's sizes govern the text, so the item is rebuilt instead
        // of applying the default text size resource.
        if(mCollapsingItem.isEnabled()) {
            refreshCollapsedItem();
            return;
        }
        VToolbarUtils.romMergeTextSizeResId_titleView(mVToolbar,this,isDistribute);
    }

    public void refreshTitleViewDefaultWeight() {
        // Weight changes only when the toolbar reports this UI enabled; otherwise the current
        // weight stays.
        if (!mVToolbar.isAIOSUiEnabled()) {
            return;
        }
        VToolbarUtils.romMergeTextWeight_title(this,mVToolbar);
    }

    @Override
    public int getMaxLines() {
        return mMaxLine;
    }
    @Override
    public void setMaxLines(int maxLines) {
        // An unchanged count returns early, so no repeated TextView relayout is requested.
        if (mMaxLine == maxLines) {
            return;
        }
        mMaxLine = maxLines;
        super.setMaxLines(maxLines);
    }

    @Override
    public void setMaxWidth(int maxPixels) {
        mMaxWidth = maxPixels;
        if (CollapseUtils.DEBUG) {
            // Logs the caller's stack frame to show who set the limit; the Exception is built only
            // when debugging is on.
            LogUtils.debug(TAG, "setMaxWidth:  maxPixels = " + maxPixels + " ; "+ new Exception().getStackTrace()[1]);
        }
    }

    @Override
    public int getMaxWidth() {
        return mMaxWidth;
    }

    @Override
    public void setMaxHeight(int maxPixels) {
        mMaxHeight = maxPixels;
        if (CollapseUtils.DEBUG) {
            LogUtils.debug(TAG, "setMaxHeight:  maxPixels = " + maxPixels + " ; "+ new Exception().getStackTrace()[1]);
        }
    }

    @Override
    public int getMaxHeight() {
        return mMaxHeight;
    }

    public float getCollapsedTitleTextSize() {
        // With collapsing enabled and sizes present, takes the first target size, falling back to
        // the paint's current size if that list is empty; otherwise returns the view's text size.
        return mCollapsingItem.isEnabled() && mCollapsingItem.hasSizes() ? ListUtils.getOrDefault(mCollapsingItem.getToSizes(), 0, getPaint().getTextSize()) : getTextSize();
    }

    public boolean getIsCollapsingEnable() {
        return mCollapsingItem.isEnabled();
    }

    /**
     * Falls back to defaultHeight when there is no layout yet or its height is zero, such as
     * before the first measure.
     */
    public int getTextLayoutHeight(int defaultHeight) {
        Layout layout = getLayout();
        if (layout != null) {
            int height = layout.getHeight();
            if (height > 0) {
                return height;
            }
        }
        return defaultHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN is checked. A hit on the end compound drawable consumes the event even
        // when no listener is set. Relative index 2 is the end slot, which sits at the left in RTL
        // and at the right in LTR.
        int a = motionEvent.getActionMasked();
        if (a == MotionEvent.ACTION_DOWN) {
            Drawable[] drawables = getCompoundDrawablesRelative();
            boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            Drawable remainDrawable3 = null;
            remainDrawable3 = drawables[2];
            if (remainDrawable3 != null) {
                int drawableWidth = remainDrawable3.getBounds().width();
                int width = getWidth();
                // Example: width 200 and drawable width 24 hit at x 24 or less in RTL, and at x
                // 176 or more in LTR.
                if (isRtl && motionEvent.getX() <= drawableWidth) {
                    if (mIconClickListener != null) {
                        mIconClickListener.onIconClick(this);
                    }
                    return true;
                } else if (!isRtl && motionEvent.getX() >= (width - drawableWidth)) {
                    if (mIconClickListener != null) {
                        mIconClickListener.onIconClick(this);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }
    /**
     * Returns early both when the icon is unchanged and when it is cleared to null; only a new
     * non-null icon gets callback and tint, while a cleared icon also triggers a relayout.
     */
    public void setIcon(final Drawable newIcon) {
        if (updateIconBounds(newIcon)) {
            return;
        }
        // Bounds and the size fields are set first, then the callback, direction and tint are
        // attached, before layout and redraw.
        updateIconStatetint(newIcon);
        requestLayout();
        invalidate();
    }

    public void setIconExpandedCollapsedSize() {
        // Fixed expanded and collapsed icon sizes, each applied to both dimensions in the item.
        float[] sizes = {300.0f, 285.0f};
        float expandedSize = sizes[0];
        mCollapsingItem.setExpandedIconSize(new float[]{expandedSize, expandedSize});
        float collapsedSize = sizes[1];
        mCollapsingItem.setCollapsedIconSize(new float[]{collapsedSize, collapsedSize});
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // A zero resource id is ignored, keeping the current appearance instead of passing it to
        // TextView.
        if (resId == 0) {
            return;
        }
        super.setTextAppearance(context, resId);
    }

    // Re-ellipsizes the title at the collapsed text size when text, width or typeface changed.
    public void updateCollapsedEllpsizeTxt() {
        CollapseItem collapsingItem = mCollapsingItem;
        // Runs only with collapsing enabled, a max-lines value of 2 or more or negative, and a
        // collapse mode other than 2.
        if (collapsingItem != null && collapsingItem.isEnabled() && (getMaxLines() >= 2 || getMaxLines() < 0)
                && collapsingItem.getCollapseMode() != 2) {
            // Reads the first target size directly, so the item's target sizes must be non-empty
            // here.
            float collapsedTextSize = collapsingItem.getToSizes()[0];
            // Ellipsizing is skipped unless the collapsed size, the text compared as a string, the
            // measured width or the typeface differs from the last run.
            if (workPaint.getTextSize() != collapsedTextSize
                    || !EffectParams.isEqual("" + getText(), "" + collapsingItem.getSourceText())
                    || mLastWorkWidth != getMeasuredWidth()
                    || workPaint.getTypeface() != getPaint().getTypeface()) {
                mLastWorkWidth = getMeasuredWidth();
                // Copying the view paint carries over settings such as letter spacing; then the
                // size is replaced with the collapsed one, and the typeface is set again so the
                // next check compares the same object.
                workPaint.set(getPaint());
                workPaint.setTextSize(collapsedTextSize);
                workPaint.setTypeface(getPaint().getTypeface());
                collapsingItem.setSourceText(getText());
                // Cuts the text to fit the measured width at the collapsed size; for example, a
                // title wider than 300 px at that size on a 300 px view ends in an ellipsis. The
                // line count passed is the current layout's.
                CharSequence ellipsized = TextUtils.ellipsize(getText(), workPaint, getMeasuredWidth(),
                        TextUtils.TruncateAt.END);
                collapsingItem.setEllipsizedText(ellipsized, getLineCount());
            }
        }
    }

    @Override
    public void drawableStateChanged() {
        // Forwards the view's state to the icon; it redraws only when the icon's state actually
        // changed.
        super.drawableStateChanged();
        Drawable icon = mIcon;
        if (icon != null && icon.isStateful() && icon.setState(getDrawableState())) {
            invalidateDrawable(icon);
        }
    }
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable icon = mIcon;
        if (icon != null) {
            icon.setHotspot(x, y);
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Icon invalidations reapply tint, which mutates the icon and sets its state, and then
        // redraw the whole view, because the icon is drawn by draw itself.
        super.invalidateDrawable(drawable);
        if (drawable == mIcon) {
            applyIconTint();
            invalidate();
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable icon = mIcon;
        if (icon != null) {
            icon.jumpToCurrentState();
        }
    }
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        Drawable icon = mIcon;
        if (icon != null) {
            icon.setLayoutDirection(layoutDirection);
        }
    }

    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable icon) {
        // A stateful icon suppresses the default focus highlight; on Android S and later it must
        // also declare a focus state.
        Drawable bg = mIcon;
        boolean haveBg = bg != null && bg.isStateful();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            haveBg = haveBg && mIcon.hasFocusStateSpecified();
        }
        return super.isDefaultFocusHighlightNeeded(background, icon)
                && !haveBg;
    }
    @Override
    public boolean verifyDrawable(Drawable who) {
        // Accepting the icon lets its invalidateSelf calls reach invalidateDrawable above.
        return super.verifyDrawable(who) || (mIcon != null && who == mIcon);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace);
        return drawableState;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sizes are reloaded into the item first and then applied to the view, so the current
        // collapse step uses the new configuration's values.
        refreshCollapsedItem();
        CollapseUtils.applyCollapsingItem(this, mCollapsingItem);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Text is measured first; the icon and full-ellipsis cases below replace that result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (CollapseUtils.DEBUG) {
            LogUtils.debug(TAG, "onMeasure:  widthMeasureSpec = " + MeasureSpec.getSize(widthMeasureSpec) + " ; ");
        }
        // Icon mode: the view takes the icon's size, or 0x0 when the offered width is smaller than
        // the icon. Example: a 48x48 icon with 40 px offered gives 0x0; with 100 px it gives width
        // 48 and a height resolved against the height spec.
        if (mIcon != null) {
            final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

            final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int width = 0;
            int height = 0;
            if (widthSpecSize < mIconWidth) {
                width = 0;
                height = 0;
            } else {
                width = mIconWidth;
                height = mIconHeight;
            }
            // Resolving against an AT_MOST spec of its own value keeps the chosen width whatever
            // the parent's width mode is.
            width = View.resolveSizeAndState(width, View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), 0);
            height = View.resolveSizeAndState(height, heightMeasureSpec, 0);
            setMeasuredDimension(width, height);
            // Recomputes the centered icon rect from the new measured size for draw to use.
            getIcon_canvasRect();
            return;
        }
        // Text mode: the wrapper layout is recalculated and the collapsed text re-ellipsized
        // before the last line is checked.
        collapsingPrepare(this);
        updateCollapsedEllpsizeTxt();
        Layout layout = getLayout();
        // An ellipsis starting at index 0 of the last line means no character fits. The view then
        // shrinks to a square as large as the end-side drawable's larger intrinsic dimension, for
        // example 24 for a 24x20 drawable, or to 0x0 without one.
        if (layout != null && layout.getLineCount() > 0) {
            int line = layout.getLineCount() - 1;
            int ellipsisStart = layout.getEllipsisStart(line);
            int ellipsisCount = layout.getEllipsisCount(line);
            Drawable[] drawables = getCompoundDrawables();
            Drawable remainDrawable = null;
            // getCompoundDrawables uses absolute sides, so index 0 (left) is the end side in RTL
            // and index 2 (right) in LTR.
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                remainDrawable = drawables[0];
            } else {
                remainDrawable = drawables[2];
            }
            int drawableWidth = 10;
            if(remainDrawable != null && (ellipsisCount > 0 && ellipsisStart==0)) {
                drawableWidth = Math.max(remainDrawable.getIntrinsicWidth(), remainDrawable.getIntrinsicHeight());
                setMeasuredDimension(drawableWidth, drawableWidth);
                return;
            } else if(remainDrawable == null && (ellipsisCount > 0 && ellipsisStart==0)) {
                setMeasuredDimension(0,0);
                return;
            }
            // Otherwise measures again so the result reflects the recalculated layout.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        CanvasUtils.setCanvasMode(canvas, 0);
        // Skipped for a zero-size icon or a zero measured width, so the 0x0 case from onMeasure
        // paints nothing.
        if (mIcon != null && mIconWidth != 0 && mIconHeight!=0 && getMeasuredWidth()!=0) {
            int scrollX = getScrollX();
            int save = canvas.save();

            // Adding scrollX cancels the view's scroll so the icon stays fixed in the view. The
            // matrix scales it only while collapsing is enabled, around the pivot set in
            // updateIconWidthHeight.
            int left3 = scrollX + mIcon_canvasRect.left;
            int top3 = mIcon_canvasRect.top;
            canvas.translate(left3, top3);
            if (mIconMatrix != null && mCollapsingItem.isEnabled()) {
                canvas.concat(mIconMatrix);
            }
            mIcon.draw(canvas);
            canvas.translate(-left3, -top3);
            canvas.restoreToCount(save);
        }
        Layout layout = getLayout();
        // The whole view is drawn unless the last line is ellipsized from index 0; in that case
        // only the end-side drawable is drawn, provided the view is at least as wide as its
        // bounds.
        if (layout != null && layout.getLineCount()!=0) {
            int line = layout.getLineCount() - 1;
            int ellipsisStart = layout.getEllipsisStart(line);
            int ellipsisCount = layout.getEllipsisCount(line);
            Drawable[] drawables = getCompoundDrawables();
            Drawable remainDrawable = null;
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                remainDrawable = drawables[0];
            } else {
                remainDrawable = drawables[2];
            }
            if(remainDrawable != null) {
                int drawableWidth = remainDrawable.getBounds().width();
                int width = getWidth();
                if ((ellipsisCount > 0 && ellipsisStart!=0) || ellipsisCount == 0) {
                    super.draw(canvas);
                    return;
                }
                if ((ellipsisCount > 0) && width >= drawableWidth) {
                    remainDrawable.draw(canvas);
                    return;
                }
                super.draw(canvas);
            } else {
                super.draw(canvas);
            }
        }
    }

    /**
     * Detaches the old icon first so it stops calling back into this view, then attaches the new
     * one with the current layout direction and tint.
     */
    private void updateIconStatetint(Drawable newIcon) {
        releaseIcon();
        mIcon = newIcon;
        newIcon.setCallback(this);
        newIcon.setLayoutDirection(getLayoutDirection());
        applyIconTint();
        applyIconAlpha();
    }

    /**
     * Returns true when setIcon should stop: the same icon object with the same intrinsic size and
     * bounds, or a null icon, which is released and relaid out here. Otherwise it sets
     * origin-based bounds on the new icon and records their size.
     */
    private boolean updateIconBounds(final Drawable newIcon) {
        final int[] drawableWH = VToolbarUtils.getDrawableWidthHeight(newIcon);
        final Rect drawableBounds = configureIconBounds(newIcon);
        final int[] iconWH = VToolbarUtils.getDrawableWidthHeight(mIcon);
        final Rect iconBounds = VToolbarUtils.getDrawableBounds(mIcon);
        if (newIcon == mIcon && drawableWH[0] == iconWH[0] && drawableWH[1] == iconWH[1] && drawableBounds.equals(iconBounds)) {
            // same icon with unchanged size and bounds: nothing to update
            return true;
        }
        boolean isCleared = newIcon == null;
        if (isCleared) {
            releaseIcon();
            requestLayout();
            invalidate();
            return true;
        } else {
            newIcon.setBounds(drawableBounds);
            mIconWidth = drawableBounds.width();
            mIconHeight = drawableBounds.height();
            return false;
        }
    }

    /**
     * Bounds start at the origin; the on-screen position comes from mIcon_canvasRect at draw time.
     */
    private Rect configureIconBounds(final Drawable newIcon) {
        int[] intrinsicDrawableWH = VToolbarUtils.getDrawableWidthHeight(newIcon);
        final Rect bounds = new Rect();
        bounds.set(0, 0, intrinsicDrawableWH[0], intrinsicDrawableWH[1]);
        return bounds;
    }

    // Scales the icon by the collapse ratio around its start edge, vertically centered.
    private void updateIconWidthHeight() {
        if (mCollapsingItem == null || mCollapsingItem.getView() == null || mIcon == null) {
            return;
        }
        if (mIconMatrix == null) {
            mIconMatrix = new Matrix();
        }
        // The lerp ratio is used directly as the scale on both axes. Example: a ratio of 0.5 on a
        // 40x40 icon scales around (0, 20) in LTR, giving a 20x20 icon, and around (40, 20) in
        // RTL.
        float currLerp = mCollapsingItem.getLerpRatio();
        float[] scales = { 1.0f,1.0f };
        scales[0] = currLerp;
        scales[1] = currLerp;
        float[] dsts= { 0.0f,0.0f };
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            dsts[0] = (float)mIconWidth;
        } else {
            dsts[0] = (float)0.0f;
        }
        dsts[1] = (float)(mIconHeight*1.0f/2.0f);
        mIconMatrix.setScale(scales[0],scales[1],dsts[0],dsts[1]);
        invalidate();
    }

    private Rect mIcon_canvasRect = new Rect();
    private Matrix mIconMatrix = null;
    /**
     * Example: a 100x56 measured view with a 48x48 icon gives left 26, top 4, and rect (26, 4, 74,
     * 52); a view smaller than the icon gives negative offsets.
     */
    private void getIcon_canvasRect() {
        // centers the icon inside the measured bounds
        if (mIcon == null) {
            mIcon_canvasRect.set(0,0,0,0);
            return;
        }
        int canvasWidth = getMeasuredWidth();
        int canvasHeight = getMeasuredHeight();
        int w = mIconWidth;
        int h = mIconHeight;
        int l = (canvasWidth - w) / 2;
        int t = (canvasHeight - h) / 2;
        mIcon_canvasRect.set(l,t, l+w, t+h);
    }

    private void releaseIcon() {
        if (mIcon == null) {
            return;
        }
        // Clearing the callback stops the old drawable from invalidating this view.
        mIcon.setCallback(null);
        mIcon = null;
    }
    private void applyIconTint() {
        Drawable icon = mIcon;
        if (icon == null) {
            return;
        }
        // mutate gives this icon its own state, so setting state here does not change other users
        // of the same drawable; the returned instance replaces mIcon.
        icon = icon.mutate();
        mIcon = icon;
        if (mIcon.isStateful()) {
            mIcon.setState(getDrawableState());
        }
    }
    private void applyIconAlpha() {
    }
}
