/*
 * Manages an optional ImageView at the end of the search row, with the same drawable, visibility
 * and alpha-fade scheme as the start icon but its own margin config and end alignment. It can show
 * only when the drawable config has a drawable and the ROM check made at construction, stored in
 * isPad, passed. Requested visibility lives in visible and is reapplied when the view is created.
 * load() attaches the view at the parent's end, and the fade hook loads it first when it could be
 * shown. Drawable and visibility changes are reported through the callback with action code 7.
 */
package app.search.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.search.R;
import search.style.SearchViewDimensionConfig;
import search.style.SearchViewDrawable;

public class RightIconHelper extends ButtonBaseHelper {
    public final String TAG;
    public final boolean isLargeText;
    /**
     * Holds the ROM threshold result, the same rule the other helpers use, not a tablet check;
     * canShowIcon reads it.
     */
    public boolean isPad;
    public SearchViewDrawable iconConfig;
    public SearchViewDimensionConfig marginHelper;
    public boolean visible;

    public RightIconHelper(Context context, ViewGroup parent, boolean autoFocus, boolean serviceRight, boolean disableStyle, View.OnClickListener listener, ActionCallback delegator) {
        super(context, parent, autoFocus, serviceRight, disableStyle, listener, delegator);
        this.TAG = "vsearchview_7.0.1.22_VSearchView2RightIconHelper";
        this.visible = true;
        this.isPad = (!CanvasUtils.isPad() && AiosUtils.getDeviceRomVersion(this.context) >= 15.0f) || (CanvasUtils.isPad() && AiosUtils.getDeviceRomVersion(this.context) >= 7.0f);
        // DeviceUtils.isTablet result, handed to the margin config below.
        this.isLargeText = DeviceUtils.isTablet();
        this.iconConfig = new SearchViewDrawable(context);
        // The margin config receives isLargeText and both a normal and a pad default resource;
        // getIconMargin reads whichever dimension it yields.
        this.marginHelper = new SearchViewDimensionConfig(context, this.isLargeText);
        this.marginHelper.setDefaultDimenRes(R.dimen.torviria_search2_content_margin_end_normal_rom13_5);
        this.marginHelper.setDefaultPadDimenRes(R.dimen.torviria_search2_content_margin_end_active_pad_rom16_0);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Pushes the drawable, then reapplies the stored visibility that any earlier
        // setIconVisible call could only record.
        if (isInflated()) {
            refreshIcon();
            setIconVisible(this.visible, false);
        }
    }

    public void animateAlpha(ValueAnimator animator, boolean reversed) {
        animateAlphaWithListeners(animator, reversed, null, null);
    }

    /**
     * A forward run fades in and a reversed run fades out, with the same Float-valued animator
     * contract as the start icon. The view is attached first only when canShowIcon holds.
     */
    public void animateAlphaWithListeners(final ValueAnimator animator, boolean reversed, final ValueAnimator.AnimatorUpdateListener updateListener, final Animator.AnimatorListener animationListener) {
        if (!isAttached() && canShowIcon()) {
            load();
        }
        if (animator != null) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((Float) animation.getAnimatedValue()).floatValue();
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("vsearchview_7.0.1.22_VSearchView2RightIconHelper", "executeSearchRightIconAlphaAnim：progress=" + progress);
                    }
                    RightIconHelper.this.setIconAlpha(reversed ? 1.0f - progress : progress);
                    ValueAnimator.AnimatorUpdateListener animatorUpdateListener = updateListener;
                    if (animatorUpdateListener != null) {
                        animatorUpdateListener.onAnimationUpdate(animation);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("vsearchview_7.0.1.22_VSearchView2RightIconHelper", "executeSearchRightIconAlphaAnim onAnimationStart");
                    }
                    RightIconHelper.this.onAlphaAnimStart(reversed);
                    Animator.AnimatorListener animatorListener = animationListener;
                    if (animatorListener != null) {
                        animatorListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("vsearchview_7.0.1.22_VSearchView2RightIconHelper", "executeSearchRightIconAlphaAnim onAnimationEnd");
                    }
                    RightIconHelper.this.onAlphaAnimEnd(reversed);
                    Animator.AnimatorListener animatorListener = animationListener;
                    if (animatorListener != null) {
                        animatorListener.onAnimationEnd(animation);
                    }
                }
            });
        }
    }

    /**
     * A fade-out ends with the icon GONE; inner = true keeps visible unchanged.
     */
    public void onAlphaAnimEnd(boolean reversed) {
        if (reversed) {
            setIconVisible(false, true);
        }
    }

    public void onAlphaAnimStart(boolean reversed) {
        // Unlike the start icon, this checks the stored request, not the direction. An icon the
        // caller wants visible is shown at the start of either fade, and one the caller hid stays
        // hidden.
        if (this.visible) {
            setIconVisible(true, true);
        }
    }

    public int getIconMargin() {
        float dimen = this.marginHelper.getDimen();
        // Float.MIN_VALUE marks an unset dimension
        if (Float.MIN_VALUE == dimen) {
            return 0;
        }
        return (int) dimen;
    }

    public int getTotalWidth() {
        // Uses canShowIcon, not isIconShown, so an icon the caller hid still counts its width plus
        // margin, e.g. 48 + 24 = 72.
        if (canShowIcon() && isInflated()) {
            return getIconWidth() + getIconMargin();
        }
        return 0;
    }

    public int getIconWidth() {
        if (isInflated()) {
            return measureWidth((ImageView) this.contentView);
        }
        return 0;
    }

    public boolean isIconShown() {
        return canShowIcon() && this.visible;
    }

    public void setIconStyle(int symbolStyle) {
        this.iconConfig.setDefaultDrawableRes(symbolStyle);
    }

    @Override
    public ImageView createView() {
        return buildEndIcon();
    }

    public boolean canShowIcon() {
        // Needs both a drawable and the ROM check stored in isPad.
        return this.iconConfig.hasDrawable() && this.isPad;
    }

    public void refreshIcon() {
        this.iconConfig.reset();
        updateIconDrawable();
    }

    public void setIconAlpha(float alpha) {
        if (isInflated()) {
            ((ImageView) this.contentView).setAlpha(alpha);
        }
    }

    /**
     * Reports the stored visible flag, not isIconShown, so a shown state can be reported even when
     * canShowIcon is false.
     */
    public final void updateIconDrawable() {
        if (isInflated()) {
            ((ImageView) this.contentView).setImageDrawable(this.iconConfig.getCurrentDrawable());
            ActionCallback actionCallback = this.callback;
            if (actionCallback != null) {
                actionCallback.onAction(7, Boolean.valueOf(this.visible));
            }
        }
    }

    public void onConfigChanged(int customStyle) {
        // Redraws only when setCustomDrawableRes reports a change.
        if (this.iconConfig.setCustomDrawableRes(customStyle)) {
            updateIconDrawable();
        }
    }

    /**
     * inner = false stores the request and reports a real View change through the callback; inner
     * = true, used by animations, changes only the View. Before inflation only the flag is stored.
     */
    public void setIconVisible(boolean visible, boolean inner) {
        if (!inner) {
            this.visible = visible;
        }
        if (isInflated()) {
            // GONE, so a hidden icon gives up its layout space.
            int newVisible = visible ? View.VISIBLE : View.GONE;
            if (((ImageView) this.contentView).getVisibility() != newVisible) {
                ((ImageView) this.contentView).setVisibility(newVisible);
                if (!inner) {
                    ActionCallback actionCallback = this.callback;
                    if (actionCallback != null) {
                        actionCallback.onAction(7, Boolean.valueOf(visible));
                    }
                }
            }
        }
    }

    public final ImageView buildEndIcon() {
        ImageView imageView = new ImageView(this.context);
        imageView.setId(R.id.torviria_vsearch2_end_func_icon);
        imageView.setOnClickListener(this.clickListener);
        return imageView;
    }

    @Override
    public void load() {
        if (!isInflated()) {
            getView();
        }
        // The parent check prevents adding the view twice. No margin is set on these params;
        // getIconMargin only feeds getTotalWidth.
        if (((ImageView) this.contentView).getParent() == null && this.parentView != null) {
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.addRule(RelativeLayout.ALIGN_TOP, R.id.vigour_search_content);
            buttonParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.vigour_search_content);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            this.parentView.addView(this.contentView, buttonParams);
        }
    }
}
