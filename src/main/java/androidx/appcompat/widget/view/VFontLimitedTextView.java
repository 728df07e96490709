/*
 * A TextView that caps its text size to a chosen font-scale level and drives marquee and auto-size
 * through reflection and a helper. Sizes given to setTextSize and the auto-size setters are stored
 * raw, scaled by FontScaleUtils for mFontLimitedLevel, and passed to
 * VAppCompatTextViewAutoSizeHelper, which is asked to auto-size after each layout and, while
 * enabled, on text change; setFontLimitedLevel replays the stored raw values at the new level. On
 * API 35+ makeNewLayout skips rebuilds whose inputs match the last build, and each build lets a
 * subclass swap in a wrapper layout. The view reports itself selected whenever its ellipsize is
 * MARQUEE and the first line does not fit. Measure specs from the last onMeasure are kept so
 * forceLayoutImmeditily can re-measure this view, its parent and its grandparent synchronously.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.autosize.IOnTextChangedListener;
import androidx.appcompat.widget.view.autosize.IVFontLimitedAutoCallback;
import androidx.appcompat.widget.view.autosize.VAppCompatTextViewAutoSizeHelper;
import androidx.core.widget.AutoSizeableTextView;

import com.torviria.core.utils.ConvertUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.vcoordinatorbase.collapsing.VCollapseTextViewLayout;

import app.collapse.CollapseUtils;

import app.view.measure.MeasureCacheView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

@SuppressLint("RestrictedApi")
public class VFontLimitedTextView extends TextView implements AutoSizeableTextView, IVFontLimitedAutoCallback, MeasureCacheView {
    public static final int VERY_WIDE = 1024 * 1024;
    private static final String TAG = "VFontLimitedTextView";

    /**
     * Drawing box of the boring metrics used for the last layout build on API 35+; it holds -1 on
     * every side until the first build is recorded.
     */
    private RectF mDrawingBounds = new RectF(-1, -1, -1, -1);
    /**
     * mWantWidth, mEellipsisWidth, mBringIntoView and mLayoutText record the arguments and text of
     * the last rebuild, and makeNewLayout compares against them to skip repeated builds.
     */
    private int mWantWidth;
    private int mEellipsisWidth;
    private boolean mBringIntoView;
    private String mLayoutText;
    /**
     * Measure specs from the last onMeasure while caching is on; Integer.MIN_VALUE means none has
     * been recorded.
     */
    private int mOldWidthMeasureSpec = Integer.MIN_VALUE;
    private int mOldHeightMeasureSpec = Integer.MIN_VALUE;
    private boolean shouldCacheMeasureSpec = true;
    private int fontUnit = 0;
    /**
     * Font-scale level used to cap sizes; it stays -1 until setFontLimitedLevel accepts a level in
     * 1..FontScaleUtils.getLevels().length.
     */
    private int mFontLimitedLevel = -1;
    /**
     * Raw preset sizes as last given to setAutoSizeTextTypeUniformWithPresetSizes; mAutoFontUnit
     * is shared by both auto-size setters, so it holds the unit of whichever ran last.
     */
    private int[] mAutoPresetSizes;
    private int mAutoFontUnit;
    /**
     * Presets converted to px and level-scaled at the last accepted call; an equal new conversion
     * makes setAutoSizeTextTypeUniformWithPresetSizes return early.
     */
    private int[] cur_scaleAutoSizePresetSizes_px;
    /**
     * Raw auto-size bounds and step; -1 means unset, and the <= 0 guard in
     * setAutoSizeTextTypeUniformWithConfiguration turns a replay of these defaults into a no-op.
     */
    private int mAutoSizeMinTextSize = -1;
    private int mAutoSizeMaxTextSize = -1;
    private int mAutoSizeStepGranularity = -1;
    private float originalFontSizeLimited; //原始的字号
    /**
     * Created in a field initializer, which runs only after TextView's constructor returns, so any
     * override that constructor calls sees this as null; that is why the methods check it.
     */
    private VAppCompatTextViewAutoSizeHelper mTextHelper = new VAppCompatTextViewAutoSizeHelper(this);
    /**
     * Wrapper returned by createWrapperLayout at the last build, or null; on API 35+ a non-null
     * wrapper is one condition for skipping a rebuild.
     */
    private VCollapseTextViewLayout wrapperLayout;
    /**
     * TextView's private mMarquee object, cached once non-null; the Method fields cache reflective
     * lookups, and the hasCheck flags stop the start and stop lookups after their first attempt.
     */
    private Object mMarqueeObjLimitedView;
    private Method isMarqueeRunningMethod;
    private Method canMarqueeMethodLimitedView;
    private Method marqueeStartMethod;
    private Method marqueeStopMethod;
    private boolean hasCheckStartMethod;
    private boolean hasCheckStopMethod;
    /**
     * Last weight passed to the weight setters; it starts at 0, so a first call with 0 is ignored.
     */
    private int mTextWeight;
    private IOnTextChangedListener mOnTextChangedListener;

    public VFontLimitedTextView(Context context) {
        this(context, null);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Auto-size attributes are read by the helper after TextView has applied its own
        // attributes, then text direction is fixed to the locale's.
        mTextHelper.loadFromAttributes(attrs, defStyleAttr);
        setTextDirection(TEXT_DIRECTION_LOCALE);
    }

    /**
     * 通过反射清除 TextView 缓存的 mSavedLayout 和 mSavedMarqueeModeLayout
     */
    private void clearSavedLayout() {
        // Both cached layouts are cleared by field name; a missing or inaccessible field is only
        // logged, and detaching carries on.
        try {
            Field fl = TextView.class.getDeclaredField("mSavedLayout");
            fl.setAccessible(true);
            fl.set(this, null);
            Field flm = TextView.class.getDeclaredField("mSavedMarqueeModeLayout");
            flm.setAccessible(true);
            flm.set(this, null);
        } catch (NoSuchFieldException e) {
            LogUtils.log(TAG, "clearSavedLayout: field not found - " + e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtils.log(TAG, "clearSavedLayout: access failed - " + e.getMessage());
        } catch (Exception e) {
            LogUtils.log(TAG, "clearSavedLayout: error - " + e.getMessage());
        }
    }

    /**
     * 生成布局后，如有包装布局则替换 mLayout
     */
    private void doMakeNewLayout(int wantWidth, int hintWidth, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring, int ellipsisWidth, boolean bringIntoView) {
        // The framework builds the layout first; a non-null wrapper then replaces mLayout, and
        // mSavedLayout is cleared so the unwrapped saved layout is dropped.
        super.makeNewLayout(wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, bringIntoView);
        wrapperLayout = createWrapperLayout(getLayout(), boring, hintBoring);
        if (wrapperLayout != null) {
            ReflectionUtils.setFieldValue(this, "mLayout", wrapperLayout);
            ReflectionUtils.setFieldValue(this, "mSavedLayout", null);
        }
    }

    /**
     * Hook for subclasses; returning null, as here, keeps the layout TextView built.
     */
    public VCollapseTextViewLayout createWrapperLayout(Layout layout, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring) {
        return null;
    }

    /**
     * While the field reads as null the lookup repeats on every call; once it is non-null the
     * object is cached and never read again.
     */
    private Object getMarqueeObj() {
        if (mMarqueeObjLimitedView == null) {
            mMarqueeObjLimitedView = ReflectionUtils.getFieldValue(this, "mMarquee");
        }
        return mMarqueeObjLimitedView;
    }

    /**
     * Each preset is converted to px with ResourceUtils.applyDimension unless the unit is already
     * px, then scaled for the level and rounded; presets {12, 16} in px skip the conversion, so
     * only the level scaling and rounding apply.
     */
    private static int[] gettextSize_fontlevel_px(Context mContext, int mFontLimitedLevel, int[] mAutoPresetSizes, int mTextFontUnit) {
        int[] ret = new int[ListUtils.size(mAutoPresetSizes)];
        for (int i = 0; i < ret.length; i++) {
            float textSize = mAutoPresetSizes[i];
            if (mTextFontUnit != TypedValue.COMPLEX_UNIT_PX) {
                //转换为px
                textSize = ResourceUtils.applyDimension(mContext, mAutoPresetSizes[i], mTextFontUnit);//通过资源类型，返回指定长度类型的长度
            }
            ret[i] = Math.round(FontScaleUtils.scaleSize(mContext, textSize, mFontLimitedLevel));
        }
        return ret;
    }

    /**
     * Returns false without reflection unless ellipsize is MARQUEE and the mMarquee object exists;
     * otherwise it calls the object's isRunning, and a result that can't be converted to a boolean
     * counts as false.
     */
    private boolean isMarqueenRunningLimitedView() {
        if (this.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        }
        Object mMarquee = getMarqueeObj();
        if (mMarquee == null) {
            return false;
        }
        if (isMarqueeRunningMethod == null) {
            isMarqueeRunningMethod = ReflectionUtils.getMethod(mMarqueeObjLimitedView, "isRunning");
        }
        Object ret = ReflectionUtils.invokeMethod(mMarqueeObjLimitedView, isMarqueeRunningMethod);
        return ConvertUtils.toBoolean(ret, false);
    }

    /**
     * Decides whether the text overflows its marquee width; empty text or no layout means no
     * marquee.
     */
    private boolean needMarquee() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        }
        if (EffectParams.isEmpty("" + getText())) {
            return false;
        }
        if (getLayout() == null) {
            return false;
        }
        int w = 0;
        if (getMaxWidth() > 0 && getMaxWidth() < Integer.MAX_VALUE) {
            w = getMaxWidth();
        } else {
            w = getWidth();
            int w2 = getMeasuredWidth();
            if (w <= 0) {
                w = w2;
            }
        }
        w -= getCompoundPaddingLeft() + getCompoundPaddingRight();
        // A zero or negative width counts as overflowing.
        if (w <= 0) {
            return true;
        }
        if (getLayout().getLineWidth(0) <= w) {
            return false;
        }
        return true;
    }

    /**
     * Called after every draw, so fading edges are turned on only while the marquee animation is
     * running.
     */
    private void refreshFaddingMarqueen() {
        if (this.isMarqueenRunningLimitedView()) {
            setHorizontalFadingEdgeEnabled(true);
        } else {
            setHorizontalFadingEdgeEnabled(false);
        }
    }

    /**
     * Colors pass through ViewUtils.makeState_selected with state_selected before being applied;
     * this path is used while the view reports itself selected for marquee.
     */
    private void setTextColorInternal(ColorStateList colorStateList) {
        ViewUtils.makeState_selected(colorStateList, android.R.attr.state_selected);
        super.setTextColor(colorStateList);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearSavedLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        refreshFaddingMarqueen();
        if (CollapseUtils.DEBUG) {
            LogUtils.log(TAG, "draw:  ");
        }
    }

    @Override
    public void makeNewLayout(int wantWidth, int hintWidth, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring, int ellipsisWidth, boolean bringIntoView) {
        // On API 35 and above the layout is rebuilt only when something changed: the boring
        // drawing box differs, or want width, ellipsis width, bringIntoView or the text differ. Otherwise
        // the existing wrapper layout is kept and the call returns early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The early return needs both a wrapper and a current layout; without a wrapper every
            // call rebuilds.
            if (wrapperLayout != null && getLayout() != null) {
                if (boring != null && !mDrawingBounds.equals(boring.getDrawingBoundingBox())) {
                    //这是为了解决，Metrics 大小不一致的时候，需要刷新
                } else if (mWantWidth == wantWidth) {
                    if (mEellipsisWidth == ellipsisWidth) {
                        if (mBringIntoView == bringIntoView && TextUtils.equals(mLayoutText, getText())) {
                            return;
                        }
                    }
                }
            }
            //刷新成功，记录一下
            if (boring != null) {
                mDrawingBounds.set(boring.getDrawingBoundingBox());
            }
            mWantWidth = wantWidth;
            mEellipsisWidth = ellipsisWidth;
            mBringIntoView = bringIntoView;
            mLayoutText = String.valueOf(getText());
            doMakeNewLayout(wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, bringIntoView);
            return;
        }
        // Below API 35 every call rebuilds.
        doMakeNewLayout(wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, bringIntoView);
    }

    /**
     * Calls TextView's private startMarquee by reflection, only for MARQUEE ellipsize; the lookup
     * is attempted once even when it finds nothing.
     */
    private void startMarqueeLimitedView() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return;
        }
        if (marqueeStartMethod == null && !hasCheckStartMethod) {
            marqueeStartMethod = ReflectionUtils.getMethod(this, "startMarquee");
            hasCheckStartMethod = true;
        }
        ReflectionUtils.invokeMethod(this, marqueeStartMethod);
    }

    private void stopMarqueeLimitedView() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return;
        }
        if (marqueeStopMethod == null && !hasCheckStopMethod) {
            marqueeStopMethod = ReflectionUtils.getMethod(this, "stopMarquee");
            hasCheckStopMethod = true;
        }
        ReflectionUtils.invokeMethod(this, marqueeStopMethod);
    }

    /**
     * Returns the helper's index even when auto-size is off, unlike getAutoSizeBestSizeIndex,
     * which returns 0 then; -1 only when there is no helper.
     */
    public int getAutoBestSizeIndex() {
        if (mTextHelper != null) {
            return mTextHelper.getAutoSizeBestSizeIndex();
        }
        return -1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout is requested on an animation frame at least 150 ms later, so sizes are recomputed
        // after the new configuration has been applied.
        postOnAnimationDelayed(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        }, 150);
    }

    public void jusMeasureForDimen_prepare(View view) {
        MeasureCacheView.MeasureCacheHelper.disableMeasureCache(view);
    }

    public void jusMeasureForDimen_restore(View view) {
        MeasureCacheView.MeasureCacheHelper.restoreMeasureCache(view);
    }

    public int getAutoSizeBestSizeIndex() {
        if (!isAutoSizeEnable()) {
            return 0;
        }
        return mTextHelper.getAutoSizeBestSizeIndex();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // isSelected is forced true for overflowing marquee text, so the node is marked unselected
        // to keep that forced state out of accessibility.
        if (needMarquee()) {
            info.setSelected(false);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Auto-sizing runs after every layout because the available width and height come from the
        // measured size.
        if (mTextHelper != null) {
            mTextHelper.autoSizeText();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Specs are kept only while caching is on; forceLayoutImmeditily and
        // getOldMeasureSpecWidthHeight reuse them.
        if (isShouldCacheMeasureSpec()) {
            this.mOldWidthMeasureSpec = widthMeasureSpec;
            this.mOldHeightMeasureSpec = heightMeasureSpec;
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        //文字改变，需要重新计算自动缩放
        if (mTextHelper != null && mTextHelper.isAutoSizeEnabled()) {
            mTextHelper.autoSizeText();
        }
        // The listener is told after TextView and auto-size have handled the change.
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }

    @Override
    public int getAvaliableWidthForAutoTextSize() {
        //未设置最大宽度且不横向滚动时，使用测量宽度
        int mw = getMeasuredWidth();
        int w = getMaxWidth();
        if (w >= Integer.MAX_VALUE || w <= 0) {
            if (!getHorizontallyScrolling()) {
                w = mw;
            }
        }
        return w - (getTotalPaddingLeft() + getTotalPaddingRight());
    }

    @Override
    public int getAvaliableHeightForAutoTextSize() {
        // Example: measured height 48 with compound paddings 4 and 4 leaves 40.
        int mh = getMeasuredHeight();
        int h = getMaxHeight();
        if (h >= Integer.MAX_VALUE || h <= 0) {
            h = mh;
        }
        return h - getCompoundPaddingTop() - getCompoundPaddingBottom();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public boolean isSelected() {
        // TextView's marquee checks consult isSelected, so reporting selected while a MARQUEE line
        // overflows lets the marquee run without the caller selecting the view.
        if (needMarquee()) {
            return true;
        }
        return super.isSelected();
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public int getAutoSizeStepGranularity() {
        return mAutoSizeStepGranularity;
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public int getAutoSizeMinTextSize() {
        return mAutoSizeMinTextSize;
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public int getAutoSizeMaxTextSize() {
        return mAutoSizeMaxTextSize;
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public void setAutoSizeTextTypeWithDefaults(int autoSizeTextType) {
        if (mTextHelper != null) {
            mTextHelper.setAutoSizeTextTypeWithDefaults(autoSizeTextType);
        }
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public void setAutoSizeTextTypeUniformWithConfiguration(int autoSizeMinTextSize, int autoSizeMaxTextSize, int autoSizeStepGranularity, int unit) {
        // Non-positive bounds or step are ignored. Raw values are stored for later level changes,
        // while the helper receives level-scaled values with the caller's unit.
        if (autoSizeMinTextSize <= 0 || autoSizeMaxTextSize <= 0 || autoSizeStepGranularity <= 0) {
            return;
        }
        mAutoSizeMinTextSize = autoSizeMinTextSize;
        mAutoSizeMaxTextSize = autoSizeMaxTextSize;
        mAutoSizeStepGranularity = autoSizeStepGranularity;
        mAutoFontUnit = unit;
        if (mTextHelper != null) {
            int new_autoSizeMinTextSize = Math.round(FontScaleUtils.scaleSize(mContext, autoSizeMinTextSize, mFontLimitedLevel));
            int new_autoSizeMaxTextSize = Math.round(FontScaleUtils.scaleSize(mContext, autoSizeMaxTextSize, mFontLimitedLevel));
            int new_autoSizeStepGranularity = Math.round(FontScaleUtils.scaleSize(mContext, autoSizeStepGranularity, mFontLimitedLevel));

            // maxSize holds the helper's current minimum and minSize its maximum, so sameOld
            // compares the current min, max and step with the new scaled ones.
            int maxSize = mTextHelper.getAutoSizeMinTextSize();
            int minSize = mTextHelper.getAutoSizeMaxTextSize();
            int step = mTextHelper.getAutoSizeStepGranularity();

            boolean sameraw = mAutoSizeMaxTextSize == autoSizeMinTextSize
                    && mAutoSizeMinTextSize == autoSizeMaxTextSize
                    && mAutoSizeStepGranularity == autoSizeStepGranularity;
            boolean sameOld = maxSize == new_autoSizeMinTextSize
                    && minSize == new_autoSizeMaxTextSize
                    && step == new_autoSizeStepGranularity;
            // The helper is reconfigured unless both sameraw and sameOld hold.
            if (sameraw == false || sameOld == false) {
                mTextHelper.setAutoSizeTextTypeUniformWithConfiguration(new_autoSizeMinTextSize, new_autoSizeMaxTextSize, new_autoSizeStepGranularity, unit);
            }
        }
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public void setAutoSizeTextTypeUniformWithPresetSizes(@NonNull int[] presetSizes, int unit) {
        // Empty presets or no helper leave all state unchanged.
        if (ListUtils.size(presetSizes) <= 0 || mTextHelper == null) {
            return;
        }
        int[] ints = gettextSize_fontlevel_px(getContext(), mFontLimitedLevel, presetSizes, unit);
        // A conversion equal to the last accepted one returns before anything is stored, so
        // repeated identical calls don't reach the helper.
        if (Arrays.equals(ints, cur_scaleAutoSizePresetSizes_px)) {
            return;
        }
        cur_scaleAutoSizePresetSizes_px = ints;
        mAutoPresetSizes = presetSizes;
        mAutoFontUnit = unit;
        // The helper gets the raw presets scaled for the level without unit conversion, with the
        // caller's unit. Example: presets {12, 16} in sp give px-converted values for the cache
        // check, but only level-scaled 12 and 16 for the helper.
        int[] new_presetSizes = gettextSize_fontlevel_px(getContext(), mFontLimitedLevel, presetSizes, TypedValue.COMPLEX_UNIT_PX);
        mTextHelper.setAutoSizeTextTypeUniformWithPresetSizes(new_presetSizes, unit);
    }

    @Override
    @SuppressLint("WrongConstant")
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public int getAutoSizeTextType() {
        if (mTextHelper != null) {
            return mTextHelper.getAutoSizeTextType();
        }
        return 0;
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public int[] getAutoSizeTextAvailableSizes() {
        if (mTextHelper != null) {
            return mTextHelper.getAutoSizeTextAvailableSizes();
        }
        return new int[0];
    }

    @Override
    public int[] getOldMeasureSpecWidthHeight() {
        // A new array {width spec, height spec} holding the specs from the last cached onMeasure.
        return new int[]{mOldWidthMeasureSpec, mOldHeightMeasureSpec};
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        // Overflowing marquee text takes its colors through setTextColorInternal; otherwise they
        // are applied unchanged.
        if (needMarquee()) {
            setTextColorInternal(colors);
        } else {
            super.setTextColor(colors);
        }
    }

    public int getOldWidthMeasureSpec() {
        return mOldWidthMeasureSpec;
    }

    public int getOldHeightMeasureSpec() {
        return mOldHeightMeasureSpec;
    }

    public boolean isShouldCacheMeasureSpec() {
        return shouldCacheMeasureSpec;
    }

    @Override
    public void setShouldCacheMeasureSpec(boolean shouldCacheMeasureSpec) {
        this.shouldCacheMeasureSpec = shouldCacheMeasureSpec;
    }

    public int getFontUnit() {
        return fontUnit;
    }

    public void setFontLimitedLevel(int curLevel) {
        // Ignores the current level and any level outside 1..FontScaleUtils.getLevels().length. An
        // accepted level replays the raw text size and both auto-size configurations so each is
        // rescaled; the bounds replay returns at its guard while they are unset.
        if (mFontLimitedLevel == curLevel) {
            return;
        }
        if (!(curLevel > 0 && curLevel <= FontScaleUtils.getLevels().length)) {
            return;
        }
        mFontLimitedLevel = curLevel;
        //重新设置 字号限制
        setTextSize(fontUnit, originalFontSizeLimited);
        setAutoSizeTextTypeUniformWithConfiguration(mAutoSizeMinTextSize, mAutoSizeMaxTextSize, mAutoSizeStepGranularity, mAutoFontUnit);
        setAutoSizeTextTypeUniformWithPresetSizes(mAutoPresetSizes, mAutoFontUnit);
    }

    public int getFontLimitedLevel() {
        return mFontLimitedLevel;
    }

    /**
     * 刷新强预布局
     */
    public void forceLayoutImmeditily() {
        // Nothing happens while detached, or when no layout is pending or running.
        if (!isAttachedToWindow()) return;
        boolean isInLayout = isInLayout();
        boolean isLayoutRequested = isLayoutRequested();
        LogUtils.log(TAG, "forceLayoutImmeditily: " + new StringBuffer("isLayoutRequested  = " + isLayoutRequested + ";")
                .append("isInLayout  = " + isInLayout + ";"));
        if (!isInLayout && !isLayoutRequested) {
            //沒有刷新需求
            return;
        }
        // Measures synchronously with the last cached specs, then re-measures the parent and
        // grandparent with their own last specs before the normal layout request.
        forceLayout();
        measure(mOldWidthMeasureSpec, mOldHeightMeasureSpec);
        postInvalidate();

        if (getParent() instanceof View) {
            measureOldSpec((View) getParent());
        }
        // An attached view has a parent, so getParent() is non-null here; the instanceof check
        // skips a grandparent that is not a View or is null.
        if (getParent().getParent() instanceof View) {
            measureOldSpec(((View) getParent().getParent()));
        }
        requestLayout(); // 正常布局
        // One frame later, layout is requested again if it is still pending or in progress.
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                boolean isLayoutRequested = isLayoutRequested();
                boolean isInLayout = isInLayout();
                if (CollapseUtils.DEBUG) LogUtils.log(TAG, "forceLayoutImmeditily$run: " + new StringBuffer("isLayoutRequested  = " + isLayoutRequested + ";")
                        .append("isInLayout  = " + isInLayout + ";"));

                if (isInLayout || isLayoutRequested) {
                    requestLayout(); // 正常布局
                }
            }
        });
    }

    /**
     * Re-measures and lays out a view with View's private last measure specs; a spec that can't be
     * read becomes Integer.MIN_VALUE and ends the method.
     */
    private static void measureOldSpec(View view) {
        //用 view 上次的测量规格重新测量并布局
        Object oldWidthMeasureSpec = ReflectionUtils.getFieldValue(view, "mOldWidthMeasureSpec");
        Object oldHeightMeasureSpec = ReflectionUtils.getFieldValue(view, "mOldHeightMeasureSpec");
        int x = ConvertUtils.toInt(oldWidthMeasureSpec, Integer.MIN_VALUE);
        int y = ConvertUtils.toInt(oldHeightMeasureSpec, Integer.MIN_VALUE);
        if (y == Integer.MIN_VALUE || x == Integer.MIN_VALUE) {
            return;
        }
        view.forceLayout();
        view.measure(x, y);
        int l = view.getLeft();
        int t = view.getTop();
        int r = view.getRight();
        int b = view.getBottom();
        // Laying out at left+1 and then at the real bounds makes the second call see a frame
        // change, so onLayout runs with changed set to true.
        view.layout(l + 1, t, r, b);
        view.layout(l, t, r, b);
        view.postInvalidate();
    }

    /**
     * 自动伸缩时，判断是不是满级
     */
    public boolean isAutoSizeUseMaxLevel() {
        // True when there is no helper, auto-size is off, or the best index is the last available
        // size; with 5 available sizes, index 4 counts as the full level.
        if (mTextHelper == null || isAutoSizeEnable() == false) {
            //自动伸缩没用
            return true;
        }
        int newautoBestSizeIndex = getAutoBestSizeIndex();
        if (newautoBestSizeIndex == getAutoSizeTextAvailableSizes().length - 1) {
            return true;
        }
        return false;
    }

    /**
     * 字号设置
     *
     * @param unit TypedValue.COMPLEX_UNIT_* constants
     * @param size 字号
     */
    @Override
    public void setTextSize(int unit, float size) {
        // The raw size and unit are stored before scaling, so getTextSize and level changes use
        // the unscaled value. The scaled, rounded size reaches the helper only while auto-size is
        // off; with auto-size on, the size is only recorded.
        originalFontSizeLimited = size;
        fontUnit = unit;
        //对 size 进行字号限制
        float newsize = Math.round(FontScaleUtils.scaleSize(mContext, size, mFontLimitedLevel));
        if (mTextHelper != null && mTextHelper.isAutoSizeEnabled() == false) {
            mTextHelper.setTextSizeInternal(unit, newsize);//通知，会进行文字大小限制
        }
    }

    @Deprecated
    public float getFontLimitedSize() {
        // Returns TextView's own size rather than the stored raw size returned by getTextSize.
        return super.getTextSize();
    }

    public float getOriginalFontSizeLimited() {
        return originalFontSizeLimited;
    }

    public void switchMarqueeStartStop(boolean makingEllipsized) {
        if (makingEllipsized) {
            //启动跑马灯动画
            startMarqueeLimitedView();
        } else {
            //停止动画
            stopMarqueeLimitedView();
        }
    }

    public boolean isAutoSizeEnable() {
        return mTextHelper != null && mTextHelper.isAutoSizeEnabled();
    }

    @Override
    public int getTextSizeUnit() {
        // With auto-size on, reports the unit of the last auto-size configuration instead of the
        // setTextSize unit.
        if (mTextHelper != null && mTextHelper.isAutoSizeEnabled()) {
            return mAutoFontUnit;
        }
        return fontUnit;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
    }

    @Override
    public float getTextSize() {
        // Returns the raw size from the last setTextSize, not the level-scaled size in use.
        return getOriginalFontSizeLimited();
    }

    @Override
    public void setMaxWidth(int maxpixels) {
        super.setMaxWidth(maxpixels);
    }

    @Override
    public void setMaxHeight(int maxpixels) {
        super.setMaxHeight(maxpixels);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Colors are rerouted only on a switch into MARQUEE; setting MARQUEE again, or any other
        // mode, leaves them as they are.
        boolean doMarquee = where == TextUtils.TruncateAt.MARQUEE;
        doMarquee = doMarquee && getEllipsize() != where;
        super.setEllipsize(where);
        if (doMarquee == false) {
            return;
        }
        setTextColorInternal(getTextColors());
    }

    public void setTextWeightRom14(int fontArg) {
        // A repeat of the current weight is ignored; both weight setters share mTextWeight and
        // apply it through DeviceTypeUtils.
        if (fontArg == mTextWeight) {
            return;
        }
        mTextWeight = fontArg;
        DeviceTypeUtils.setFontWeight(this, fontArg);
    }

    public void setTextWeightCustom(int fontArg) {
        if (fontArg == mTextWeight) {
            return;
        }
        mTextWeight = fontArg;
        DeviceTypeUtils.setFontWeight(this, fontArg);
    }

    public void setOnTextChangedListener(IOnTextChangedListener mOnTextChangedListener) {
        this.mOnTextChangedListener = mOnTextChangedListener;
        // A new listener is called at once with the current text and -1 for start and both
        // lengths, so it sees the current text without an edit having happened.
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.onTextChanged(getText(), -1, -1, -1);
        }
    }
}
