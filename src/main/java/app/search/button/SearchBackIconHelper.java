/*
 * Manages the back-arrow ImageView of a search bar. It builds the view with a click listener, end
 * padding and the platform's back content description, and it picks the drawable through a
 * SearchViewDrawable. Visibility comes from the isSearching and isDisabled flags together with a
 * version rule fixed at construction. Layout methods report how much start space the icon takes,
 * so other code can place content beside it. The execute methods only attach alpha and translation
 * listeners to ValueAnimators supplied by the caller, so the caller must start those animators
 * afterwards. Most methods that touch the view return early until it is inflated.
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
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.search.R;
import search.view.ToolbarIconHelper;
import search.style.SearchViewDimensionConfig;
import search.style.SearchViewDrawable;

public class SearchBackIconHelper extends ButtonBaseHelper {
    public final String logTag = "vsearchview_7.0.1.22_VSearchView2BackIconHelper";
    /**
     * Source of the icon drawable: setSearchMode replaces its default resource, applyIconTheme
     * sets a custom one and resetIcon calls its reset.
     */
    public SearchViewDrawable backIconHelper;
    /**
     * Supplies the start margin; getMarginStart treats a Float.MIN_VALUE reading as no margin.
     */
    public SearchViewDimensionConfig marginStartHelper;
    /**
     * Cached pixel size for the focusable case; 0 means it has not been loaded yet, and
     * getBackIconWidth fills it on first use.
     */
    public int backIconSize;
    public boolean isSearching = false;
    public boolean isDisabled = false;
    /**
     * Set only in createBackIconView; it flips the sign of the offset in setBackIconTranslation.
     */
    public boolean isRtl;
    public boolean hideBackIconByDefault = false;

    /**
     * hideBackIconByDefault is fixed here and never changes later. The threshold it compares
     * AiosUtils.getDeviceRomVersion(context) against is 7 when CanvasUtils.isPad() is true and 15 otherwise. When it is true, the
     * icon only shows while isSearching is set.
     */
    public SearchBackIconHelper(Context host, ViewGroup container, boolean isPadPotrait, boolean isPadHorizontal, boolean useColorConfig, View.OnClickListener backClickListener, ActionCallback callback) {
        super(host, container, isPadPotrait, isPadHorizontal, useColorConfig, backClickListener, callback);
        //满足版本条件时默认隐藏返回图标
        hideBackIconByDefault = (!CanvasUtils.isPad() && AiosUtils.getDeviceRomVersion(context) >= 15f) || (CanvasUtils.isPad() && AiosUtils.getDeviceRomVersion(context) >= 7f);
        // The default drawable is named by a resource string here; setSearchMode later replaces
        // this default through setDefaultDrawableRes.
        backIconHelper = new SearchViewDrawable(host, isPadPotrait, "vigour_btn_title_back_center_internet_light");
        marginStartHelper = new SearchViewDimensionConfig(host, R.dimen.torviria_search2_content_margin_start_rom13_5);
    }

    /**
     * The click goes to the listener passed to the constructor, and the end padding separates the
     * icon from the search content.
     */
    public final ImageView createBackIconView() {
        ImageView imgView = new ImageView(context);
        imgView.setId(R.id.torviria_vsearch2_back_img);
        imgView.setOnClickListener(clickListener);
        imgView.setPaddingRelative(0, 0, ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_search2_back_padding_end_rom13_5), 0);
        // The label is looked up by name in the android package at runtime; getIdentifier returns
        // 0 when no resource of that name exists.
        int contentDescriptionId = context.getResources().getIdentifier("accessibility_system_action_back_label", "string", "android");
        imgView.setContentDescription(ResourceUtils.getStringById(context, contentDescriptionId));
        ColorUtils2.applyPressAlphaAnimation(imgView);
        // isRtl is refreshed each time the view is built, so a change of layout direction reaches
        // the translation math only through a new view.
        isRtl = com.torviria.core.utils.RtlUtils.isRtl(context);
        return imgView;
    }

    /**
     * 返回图标是否可见
     *
     * @return true 可见 false 不可见
     */
    public boolean isBackIconVisible() {
        if (!isInflated()) {
            return false;
        }
        return ((ImageView) contentView).getVisibility() == View.VISIBLE;
    }

    /**
     * Ignores hideBackIconByDefault and isSearching and only says whether the icon may appear at
     * all; getVisibleStartSpace adds the searching rule on top.
     */
    public boolean canShowBackIcon() {
        //有图标并且不为禁用状态则可以显示
        return backIconHelper.hasDrawable() && !isDisabled;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        if (!isInflated()) {
            return;
        }
        // With useMaterialStyle, font-symbol parameters are built from the default drawable
        // resource before updateIconDrawable applies the drawable.
        if (useMaterialStyle) {
            // 使用颜色配置时更新图标参数
            backIconHelper.setFontSymbolParams(ToolbarIconHelper.getInstance().createEmphasizeToolbarConfig(backIconHelper.getDefaultDrawableResId(), context));
        }
        updateIconDrawable();
        // Example: with hideBackIconByDefault true and isSearching false this passes false, so the
        // icon is GONE; isDisabled also forces GONE inside setBackIconVisible.
        setBackIconVisible(!hideBackIconByDefault || isSearching);
    }

    public void applyIconTheme(int themeId) {
        // The view is refreshed and the callback fired only when setCustomDrawableRes returns
        // true.
        if (backIconHelper.setCustomDrawableRes(themeId)) {
            updateIconDrawable();
        }

    }

    /**
     * 重置图标
     */
    public void resetIcon() {
        backIconHelper.reset();
        updateIconDrawable();
    }

    /**
     * 更新返回图标
     */
    public final void updateIconDrawable() {
        // Before inflation even the callback is skipped, so listeners first hear of the icon when
        // onViewCreated calls this.
        if (!isInflated()) {
            return;
        }
        ((ImageView) contentView).setImageDrawable(backIconHelper.getCurrentDrawable());
        // CENTER_INSIDE is set only for a global drawable; otherwise the scale type stays as it
        // was.
        if (backIconHelper.hasGlobalDrawable()) {
            ((ImageView) contentView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        //通知回调图标已更新
        if (isInflated() && callback != null) {
            // Action code 5 carries isDisabled, so the callback learns both that the icon changed
            // and whether it is disabled.
            callback.onAction(5, isDisabled);
        }
    }

    /**
     * <p>设置返回按钮是否可见</p>
     *
     * @param visible
     */
    public void setBackIconVisible(boolean visible) {
        if (!isInflated()) {
            return;
        }
        // isDisabled overrides the request: a disabled icon is always GONE and never INVISIBLE, so
        // it takes no layout space.
        final int vis = visible && !isDisabled? View.VISIBLE: View.GONE;
        if(((ImageView) contentView).getVisibility() != vis) {
            ((ImageView) contentView).setVisibility(vis);
        }
    }

    public int getMarginStart() {
        float marginStart = marginStartHelper.getDimen();
        // A Float.MIN_VALUE reading counts as unset and yields 0; other values are truncated
        // toward zero, so 15.7 becomes 15.
        if (Float.MIN_VALUE == marginStart) {
            return 0;
        } else {
            return (int) marginStart;
        }
    }

    /**
     * <p>设置返回图标透明度</p>
     *
     * @param alpha 透明度
     */
    public void setBackIconAlpha(float alpha) {
        // A disabled icon ignores alpha changes, so fades leave it as it is.
        if (isDisabled || !isInflated()) {
            return;
        }
        ((ImageView) contentView).setAlpha(alpha);
    }

    /**
     * <p>设置返回图标位移</p>
     *
     * @param progress 进度
     */
    public void setBackIconTranslation(float progress) {
        if (isDisabled || !isInflated()) {
            return;
        }
        // Example: start padding 16 and icon width 24 give an offset of 40, so progress 0.5 sets
        // translationX to -20 in LTR and to +20 in RTL, moving the icon toward its start edge.
        if (isRtl) {
            ((ImageView) contentView).setTranslationX(progress * getTranslationOffset());
        } else {
            ((ImageView) contentView).setTranslationX(-progress * getTranslationOffset());
        }
    }

    public void executeBackIconAlphaAnim(ValueAnimator alphaAnimator, boolean toSearch) {
        executeBackIconAlphaAnim(alphaAnimator, toSearch, null, null);
    }

    /**
     * Toward search the alpha follows the animated value, and leaving search it follows 1 minus
     * that value, so a value of 0.25 gives alpha 0.25 or 0.75. The caller's listeners run after
     * the helper's own work on each event.
     */
    public void executeBackIconAlphaAnim(ValueAnimator alphaAnimator, boolean toSearch,
                                         ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener animatorListener) {
        // The icon is attached only if it may be shown, so this method never adds a disabled icon
        // or one without a drawable.
        if (!isAttached() && canShowBackIcon()) {
            addToParent();
        }
        if (alphaAnimator != null) {
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float animatedValue = (float) valueAnimator.getAnimatedValue();
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag, "executeSearchBackIconAlphaAnim：progress=" + animatedValue);
                    }
                    setBackIconAlpha(toSearch ? animatedValue : (1 - animatedValue));
                    if (updateListener != null) {
                        updateListener.onAnimationUpdate(valueAnimator);
                    }
                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag, "executeSearchBackIconAlphaAnim onAnimationEnd");
                    }
                    onAlphaAnimEnd(toSearch);
                    if (animatorListener != null) {
                        animatorListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag, "executeSearchBackIconAlphaAnim onAnimationStart");
                    }
                    // Both directions make the icon visible at the start, unless it is disabled,
                    // so a fade-out begins from a shown icon.
                    onAlphaAnimStart(toSearch);
                    if (animatorListener != null) {
                        animatorListener.onAnimationStart(animation);
                    }
                }
            });
        }
    }

    /**
     * Ending toward search pins alpha to exactly 1; ending the other way hides the icon and does
     * not reset its alpha.
     */
    public void onAlphaAnimEnd(boolean toSearch) {
        if (toSearch) {
            setBackIconAlpha(1f);
        } else {
            setBackIconVisible(false);
        }
    }

    public void onAlphaAnimStart(boolean toSearch) {
        setBackIconVisible(true);
    }

    /**
     * Counts the icon whenever it can be shown, whether or not a search is active. Example: width
     * 24 and margin 12 give 36, while getVisibleStartSpace gives 0 for the same icon when
     * hideBackIconByDefault is set and isSearching is false.
     */
    public int getBackIconStartSpace() {
        if (!canShowBackIcon() || !isInflated()) {
            return 0;
        }
        return getBackIconWidth() + getMarginStart();
    }

    public int getVisibleStartSpace() {
        if (!canShowBackIcon() || (hideBackIconByDefault && !isSearching) || !isInflated()) {
            return 0;
        }
        return getBackIconWidth() + getMarginStart();
    }

    /**
     * The distance the icon slides out is the parent's start padding plus the icon width; it is 0
     * when the icon cannot be shown, so translation then does nothing.
     */
    public int getTranslationOffset() {
        if (!canShowBackIcon() || !isInflated()) {
            return 0;
        }
        return parentView.getPaddingStart() + getBackIconWidth();
    }

    public int getBackIconWidth() {
        if (!isInflated()) {
            return 0;
        }
        // Focusable icons use a fixed square size read from resources once and cached; other icons
        // are measured from the view on every call.
        if (focusable) {
            if (backIconSize == 0) {
                backIconSize = ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_search2_search_back_image_width_height_rom13_0);
            }
            return backIconSize;
        } else {
            return measureWidth(((ImageView) contentView));
        }
    }

    @Override
    public void addToParent() {
        // getView runs before contentView is read and cast.
        getView();
        // Adding is skipped when the view already has a parent, so repeated calls never add it
        // twice.
        if (((ImageView) contentView).getParent() == null && parentView != null) {
            RelativeLayout.LayoutParams backImgLp;
            // Focusable icons get an exact square of getBackIconWidth pixels; other icons wrap
            // their content.
            if (focusable) {
                backImgLp = new RelativeLayout.LayoutParams(getBackIconWidth(), getBackIconWidth());
            } else {
                backImgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // The top and bottom are tied to the vigour_search_content view, so the icon sits in
            // the same vertical band as the search content.
            backImgLp.addRule(RelativeLayout.ALIGN_TOP, R.id.vigour_search_content);
            backImgLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.vigour_search_content);
            parentView.addView(contentView, backImgLp);
        }
    }

    /**
     * Toward search the progress is 1 minus the animated value, so the icon slides from its full
     * offset in to 0. Leaving search it slides from 0 out to the full offset.
     */
    public void executeBackIconTranslationAnim(ValueAnimator marginAnimator, boolean toSearch, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener animatorListener) {
        if (!isAttached() && canShowBackIcon()) {
            addToParent();
        }
        if (marginAnimator != null) {
            marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float animatedValue = (float) valueAnimator.getAnimatedValue();
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag, "executeSearchBackIconTranslationAnim：progress=" + animatedValue);
                    }
                    setBackIconTranslation(toSearch ? (1 - animatedValue) : animatedValue);
                    if (updateListener != null) {
                        updateListener.onAnimationUpdate(valueAnimator);
                    }
                }
            });
            marginAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag, "executeSearchBackIconTranslationAnim onAnimationEnd");
                    }
                    onTranslationAnimEnd(toSearch);
                    if (animatorListener != null) {
                        animatorListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag, "executeSearchBackIconTranslationAnim onAnimationStart");
                    }
                    onTranslationAnimStart(toSearch);
                    if (animatorListener != null) {
                        animatorListener.onAnimationStart(animation);
                    }
                }
            });
        }
    }

    /**
     * Translation returns to 0 in both directions, though the guards in setBackIconTranslation
     * still apply. Hiding the icon is left to other code such as onAlphaAnimEnd.
     */
    public void onTranslationAnimEnd(boolean toSearch) {
        setBackIconTranslation(0);
    }

    /**
     * Left empty: unlike the alpha path, the start of a slide changes no visibility.
     */
    public void onTranslationAnimStart(boolean toSearch) {
    }

    public void animateBackIconTranslation(ValueAnimator translationAnimator, boolean toSearch) {
        executeBackIconTranslationAnim(translationAnimator, toSearch, null, null);
    }

    /**
     * Only the state is stored here. The view picks it up on the next onViewCreated or
     * updateIconDrawable.
     */
    public void setSearchMode(boolean isSearching, int resId) {
        this.isSearching = isSearching;
        backIconHelper.setDefaultDrawableRes(resId);
    }

    @Override
    public ImageView createView() {
        return createBackIconView();
    }

    public boolean isSearchMode() {
        return isSearching;
    }

}
