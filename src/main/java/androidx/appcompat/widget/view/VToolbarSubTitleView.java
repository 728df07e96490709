/*
 * Subtitle text view for a collapsing toolbar. It holds one CollapseItem that the collapse engine
 * fetches and updates, and it reacts to each collapse step in collapsingOthers in one of two ways:
 * it shifts itself vertically when the item is not visible, and otherwise it switches its own
 * visibility and alpha. Its text layout is wrapped in a VCollapseTextViewLayout bound to the same
 * item, and that wrapper is recalculated after every measure. Measure specs from onMeasure are
 * cached unless caching is switched off, and they supply the width and height reported for auto
 * text sizing.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.vcoordinatorbase.collapsing.VCollapseTextViewLayout;

import app.collapse.CollapseItem;
import app.collapse.CollapseUtils;
import app.collapse.CollapsingCallback;
import app.view.measure.MeasureCacheView;

public class VToolbarSubTitleView extends VFontLimitedTextView
        implements CollapsingCallback, MeasureCacheView {

    private static final String TAG = "VToolbarSubTitleView";
    /**
     * A single item is created per view and reused, so both getCollapsingItem overloads and the
     * wrapper layout share the same instance.
     */
    private CollapseItem mCollapsingItem = new CollapseItem();
    private VToolbar mVToolbar;
    /**
     * Integer.MIN_VALUE marks that no spec has been cached yet.
     */
    private int mOldWidthMeasureSpec = Integer.MIN_VALUE;
    private int mOldHeightMeasureSpec = Integer.MIN_VALUE;
    private boolean shouldCacheMeasureSpec = true;
    private boolean mCanUseLandStyle;

    @Override
    public CollapseItem getCollapsingItem(float stepF, int type) {
        // The type argument is stored as the item's step index, which collapsingOthers later
        // multiplies by stepF to get a pixel offset.
        mCollapsingItem.setStepIndex(type);
        return mCollapsingItem;
    }

    /**
     * Return CollapseItem object.
     *
     * @return CollapseItem object.
     */
    public CollapseItem getCollapsingItem() {
        return mCollapsingItem;
    }

    /**
     * Construct method of VToolbarSubTitleView.
     *
     * @param ctx Context
     * @param vToolbar VToolbar
     */
    public VToolbarSubTitleView(Context ctx, VToolbar vToolbar) {
        super(ctx);
        setId(R.id.torviria_vtoolbar_normal_sub_title_rom14_0);
        // The toolbar must be assigned before initCollapsedItem, because that method passes
        // mVToolbar to the text-size helper.
        mVToolbar = vToolbar;
        // Single line with an end ellipsis, so a long subtitle is cut to one line ending in an
        // ellipsis.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setIncludeFontPadding(false);

        initCollapsedItem();

        setVerticalScrollBarEnabled(false);
    }

    private void initCollapsedItem() {
        mCollapsingItem.setView(this);
        // The helper runs before the flags below, so any enabled or text-size setting it makes on
        // the item is overwritten by the later calls.
        VToolbarUtils.romMergeExpandedCollapsed_subTitleView_textSize(mVToolbar, mCollapsingItem);
        mCollapsingItem.setEnabled(true);
        mCollapsingItem.setTextSizeEnabled(false);
        mCollapsingItem.setAlignment(2);
    }

    @Override
    public void collapsingOthers(float stepF, int type) {

        // When the item is hidden, the view keeps its visibility and only moves vertically; when
        // it is visible, it toggles visibility and alpha.
        if (!mCollapsingItem.isVisible()) {
            //set translationY
            VToolbarTitleView titleTextView = (VToolbarTitleView) mVToolbar.getTitleTextView();
            if (titleTextView == null) {
                setTranslationY(0);
                return;
            }
            CollapseItem titleTextViewCollapsingItem = titleTextView.getCollapsingItem();
            // Every branch resets translationY to 0 except the one where stepF is negative (but
            // not -1) and the title's lerp scale ratio is below 1.
            if (stepF == -1) {
                setTranslationY(0);
            } else if (stepF == 0) {
                //不在滑动状态不做下面操作
                setTranslationY(0);
            } else if (titleTextViewCollapsingItem.getLerpTextSizeScaleRadio() >= 1) {
                //标题字号设置更大后需要在顶部做下面操作
                setTranslationY(0);
            } else if (stepF > 0) {
                //从展开到折叠  下面的插值都是在0-1
                setTranslationY(0);
            } else if(stepF < 0) {
                //从折叠到展开 这里需要往上挪
                float translationY = mCollapsingItem.getStepIndex()*stepF;
                setTranslationY(translationY);
                if (CollapseUtils.DEBUG) {
                    LogUtils.d(TAG,
                            "collapsingOthers: sb = " + new StringBuffer()
                                    .append("percentF  = " + stepF + ";")
                                    .append(
                                            "getSubTitleTextOffsetY  = "
                                                    + mCollapsingItem.getStepIndex()
                                                    + ";")
                                    .append("translationY  = " + translationY + ";")
                                    .append("getTranslationY  = " + getTranslationY() + ";"));
                }
            }
        } else {
            // The view stays visible for any step above -1, and always in land style; only at -1
            // or below without land style is it set to GONE.
            if (stepF > -1 || mCanUseLandStyle) {
                setVisibility(VISIBLE);
                setAlpha(1);
            } else {
                setVisibility(GONE);
            }
            if (!mCanUseLandStyle) {
                // Shifting by one maps stepF -1 to 0 and 0 to 1; for example, -0.25 is passed as
                // 0.75.
                mCollapsingItem.applyVisibilityAndAlpha(stepF + 1);
            }
        }
    }

    @Override
    public void collapsingPrepare(View view) {
        if (view instanceof TextView) {
            // getLayout can be null before the first layout pass; the instanceof check also skips
            // that case.
            Layout layout = ((TextView) view).getLayout();
            if (layout instanceof VCollapseTextViewLayout) {
                ((VCollapseTextViewLayout) layout).recalculate(true);
            }
        }
    }

    @Override
    public boolean isUseVCollapseTextViewLayout() {
        return true;
    }

    @Override
    public VCollapseTextViewLayout createWrapperLayout(Layout realLayout, BoringLayout.Metrics boringMetrics,
            BoringLayout.Metrics ellipsizedMetrics) {
        return new VCollapseTextViewLayout(realLayout, this, mCollapsingItem,
                boringMetrics, ellipsizedMetrics);
    }

    @Override
    public int getAvaliableWidthForAutoTextSize() {
        // Before any spec is cached, getSize(Integer.MIN_VALUE) masks off the mode bits and yields
        // 0.
        return MeasureSpec.getSize(getOldWidthMeasureSpec());
    }

    @Override
    public int getAvaliableHeightForAutoTextSize() {
        return MeasureSpec.getSize(getOldHeightMeasureSpec());
    }

    @Override
    public int[] getOldMeasureSpecWidthHeight() {
        // A new array is returned on each call, so callers cannot change the cached specs through
        // it.
        return new int[] {mOldWidthMeasureSpec, mOldHeightMeasureSpec};
    }

    @Override
    public boolean isShouldCacheMeasureSpec() {
        return shouldCacheMeasureSpec;
    }

    @Override
    public void setShouldCacheMeasureSpec(boolean needCache) {
        // While this is false, onMeasure keeps the last cached specs and the auto-size width and
        // height stop following new measures.
        shouldCacheMeasureSpec = needCache;
    }

    @Override
    public void jusMeasureForDimen_prepare(View view) {
        // Paired with jusMeasureForDimen_restore below; both delegate to MeasureCacheHelper for
        // the given view.
        MeasureCacheHelper.disableMeasureCache(view);
    }

    @Override
    public void jusMeasureForDimen_restore(View view) {
        MeasureCacheHelper.restoreMeasureCache(view);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first; the incoming specs are cached only afterwards, and only when
        // caching is on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isShouldCacheMeasureSpec()) {
            mOldWidthMeasureSpec = widthMeasureSpec;
            mOldHeightMeasureSpec = heightMeasureSpec;
        }

        // The wrapper layout is recalculated after every measure, whether or not the specs were
        // cached.
        collapsingPrepare(this);
    }

    public void setUseLandStyle(boolean useLandStyle) {
        mCanUseLandStyle = useLandStyle;
    }

    @Override
    public void setTextAppearance(Context context, @StyleRes int resId) {
        // A zero resource id is ignored, so super is never called without a style.
        if (resId == 0) {
            return;
        }
        super.setTextAppearance(context, resId);
    }
}
