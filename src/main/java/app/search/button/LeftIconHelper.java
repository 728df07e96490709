/*
 * Manages an optional ImageView at the start of the search row. Its drawable comes from a
 * SearchViewDrawable and its margin from a SearchViewDimensionConfig. The icon can show only when
 * the drawable config has a drawable and the ROM check made at construction passed. The caller's
 * requested visibility is kept in iconVisible and reapplied once the view is created. load()
 * builds the view and attaches it aligned with the search content, and the alpha animation hook
 * calls load() first so an unattached icon exists before it fades. Drawable and visibility changes
 * are reported through the callback with action code 6.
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
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.search.R;
import search.style.SearchViewDimensionConfig;
import search.style.SearchViewDrawable;

public class LeftIconHelper extends ButtonBaseHelper {
    public final String TAG;
    public boolean iconEnabled;
    public final SearchViewDrawable iconConfig;
    public SearchViewDimensionConfig iconMarginHelper;
    /**
     * Visibility the caller asked for. Animation-driven changes pass inner = true and leave it
     * alone, so it keeps the caller's choice across fades.
     */
    public boolean iconVisible;

    public LeftIconHelper(Context context, ViewGroup parent, boolean autoFocus, boolean visible, boolean disableStyle, View.OnClickListener listener, ActionCallback delegator) {
        super(context, parent, autoFocus, visible, disableStyle, listener, delegator);
        this.TAG = "vsearchview_7.0.1.22_VSearchView2LeftIconHelper";
        this.iconVisible = true;
        // Fixed at construction: the icon is allowed only when AiosUtils.getDeviceRomVersion reaches 15, or 7 when
        // CanvasUtils.isPad() holds.
        this.iconEnabled = (!CanvasUtils.isPad() && AiosUtils.getDeviceRomVersion(this.context) >= 15.0f) || (CanvasUtils.isPad() && AiosUtils.getDeviceRomVersion(this.context) >= 7.0f);
        this.iconConfig = new SearchViewDrawable(context);
        // Single dimension resource read by getIconMargin.
        this.iconMarginHelper = new SearchViewDimensionConfig(context, R.dimen.torviria_search2_content_margin_func_icon_start_rom13_5);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Pushes the drawable first, then reapplies the stored visibility. A setIconVisible call
        // made before inflation only stored the flag, so this is where it takes effect.
        if (this.contentView != null) {
            refreshIcon();
            setIconVisible(this.iconVisible, false);
        }
    }

    public void animateAlpha(ValueAnimator animator, boolean reversed) {
        animateAlphaWithListeners(animator, reversed, null, null);
    }

    /**
     * Only attaches listeners; the caller starts the animator, and its animated value must be a
     * Float. A forward run fades in (progress 0.25 gives alpha 0.25), a reversed run fades out
     * (0.25 gives 0.75). Caller listeners run after this helper's own work.
     */
    public void animateAlphaWithListeners(final ValueAnimator animator, boolean reversed, final ValueAnimator.AnimatorUpdateListener updateListener, final Animator.AnimatorListener animationListener) {
        // Attaches the view only when it could be shown, so an icon without a drawable or failing
        // the ROM check is never added to the parent.
        if (!isAttached() && canShowIcon()) {
            load();
        }
        if (animator != null) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((Float) animation.getAnimatedValue()).floatValue();
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("vsearchview_7.0.1.22_VSearchView2LeftIconHelper", "executeSearchLeftIconAlphaAnim：progress=" + progress);
                    }
                    LeftIconHelper.this.setIconAlpha(reversed ? 1.0f - progress : progress);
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
                        LogUtils.logD("vsearchview_7.0.1.22_VSearchView2LeftIconHelper", "executeSearchLeftIconAlphaAnim onAnimationStart");
                    }
                    // For a fade-in, the view is made visible before the first frame so the alpha
                    // ramp can be seen.
                    LeftIconHelper.this.onAlphaAnimStart(reversed);
                    Animator.AnimatorListener animatorListener = animationListener;
                    if (animatorListener != null) {
                        animatorListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("vsearchview_7.0.1.22_VSearchView2LeftIconHelper", "executeSearchLeftIconAlphaAnim onAnimationEnd");
                    }
                    // For a fade-out, the view becomes GONE only once alpha has reached 0.
                    LeftIconHelper.this.onAlphaAnimEnd(reversed);
                    Animator.AnimatorListener animatorListener = animationListener;
                    if (animatorListener != null) {
                        animatorListener.onAnimationEnd(animation);
                    }
                }
            });
        }
    }

    /**
     * inner = true changes only the View, so iconVisible and the callback are untouched by
     * animations.
     */
    public void onAlphaAnimEnd(boolean reversed) {
        if (reversed) {
            setIconVisible(false, true);
        }
    }

    public void onAlphaAnimStart(boolean reversed) {
        if (!reversed) {
            setIconVisible(true, true);
        }
    }

    public int getIconMargin() {
        float dimen = this.iconMarginHelper.getDimen();
        // Float.MIN_VALUE marks an unset dimension
        if (Float.MIN_VALUE == dimen) {
            return 0;
        }
        // Fractional pixels are truncated, e.g. 24.7 becomes 24.
        return (int) dimen;
    }

    /**
     * Horizontal space the icon takes: measured width plus margin, e.g. 48 + 16 = 64. It returns 0
     * when not inflated or when isIconShown is false. The result follows the requested flag, not
     * the View's current visibility during a fade.
     */
    public int getTotalWidth() {
        if (isIconShown() && isInflated()) {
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
        return canShowIcon() && this.iconVisible;
    }

    public void setIconStyle(int symbolStyle) {
        this.iconConfig.setDefaultDrawableRes(symbolStyle);
    }

    @Override
    public ImageView createView() {
        return buildStartIcon();
    }

    public boolean canShowIcon() {
        return this.iconConfig.hasDrawable() && this.iconEnabled;
    }

    /**
     * Resets the drawable config, then redraws the ImageView and reports the state.
     */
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
     * Reports isIconShown, the requested state combined with canShowIcon, which can differ from
     * the View's current visibility.
     */
    public final void updateIconDrawable() {
        if (isInflated()) {
            ((ImageView) this.contentView).setImageDrawable(this.iconConfig.getCurrentDrawable());
            ActionCallback actionCallback = this.callback;
            if (actionCallback != null) {
                actionCallback.onAction(6, Boolean.valueOf(isIconShown()));
            }
        }
    }

    public void onConfigChanged(int customStyle) {
        // Redraws only when setCustomDrawableRes reports a change, so repeating the same style
        // does nothing.
        if (this.iconConfig.setCustomDrawableRes(customStyle)) {
            updateIconDrawable();
        }
    }

    /**
     * With inner = false the request is stored and, if the View's visibility really changes,
     * reported through the callback. With inner = true only the View changes. Before inflation
     * only the stored flag changes.
     */
    public void setIconVisible(boolean visible, boolean inner) {
        if (!inner) {
            this.iconVisible = visible;
        }
        if (isInflated()) {
            // GONE rather than INVISIBLE, so a hidden icon takes no layout space.
            int newVisible = visible ? View.VISIBLE : View.GONE;
            if (((ImageView) this.contentView).getVisibility() != newVisible) {
                ((ImageView) this.contentView).setVisibility(newVisible);
                if (!inner) {
                    ActionCallback actionCallback = this.callback;
                    if (actionCallback != null) {
                        actionCallback.onAction(6, Boolean.valueOf(visible));
                    }
                }
            }
        }
    }

    public final ImageView buildStartIcon() {
        ImageView imageView = new ImageView(this.context);
        imageView.setId(R.id.torviria_vsearch2_start_func_icon);
        imageView.setOnClickListener(this.clickListener);
        return imageView;
    }

    @Override
    public void load() {
        if (!isInflated()) {
            getView();
        }
        // The parent check stops a second addView, which Android rejects for a child that already
        // has a parent. Without parentView the view is created but never attached.
        if (((ImageView) this.contentView).getParent() == null && this.parentView != null) {
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only vertical alignment rules are set, so with no horizontal rule RelativeLayout
            // places the icon at the parent's start.
            buttonParams.addRule(RelativeLayout.ALIGN_TOP, R.id.vigour_search_content);
            buttonParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.vigour_search_content);
            this.parentView.addView(this.contentView, buttonParams);
        }
    }
}
