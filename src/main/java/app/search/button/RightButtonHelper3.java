/*
 * Controls the text button at the end of the search row: a Button built in code, with its text
 * colour taken from a SearchViewColorConfig. Text, enabled state and visibility set before the
 * view exists are held in fields and replayed in onViewCreated. Two animator hooks add listeners,
 * one for a fade and one for a horizontal slide across the parent's end padding plus end margin.
 * Each calls load() first when the button is unattached and enabledFlag is set. Width and flag
 * changes are reported through the callback with action code 8.
 */
package app.search.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.search.R;
import search.style.SearchViewColorConfig;
import search.view.TouchDelegateUtils;

public class RightButtonHelper3 extends RightButtonHelper {
    public final String TAG;
    /**
     * 0 means not read yet; getEndMargin fills it lazily, and a resource that resolves to 0 is
     * simply read again on each call.
     */
    public int cachedEndMargin;
    /**
     * Three states: 0 never set, 1 enabled, -1 disabled. Written by setButtonEnabled so the choice
     * survives until the view exists.
     */
    public int enabledState;
    /**
     * Gates translation, total width, loading from the animation hooks, showing at the start of a
     * fade-in, and the default visibility in onViewCreated.
     */
    public boolean enabledFlag;
    public final boolean isLargeScreen;
    public final boolean isPad;
    public final SearchViewColorConfig textConfig;

    public RightButtonHelper3(Context context, ViewGroup parent, boolean autoFocus, boolean serviceRight, boolean disableStyle, View.OnClickListener listener, ActionCallback delegator) {
        super(context, parent, autoFocus, serviceRight, disableStyle, listener, delegator);
        this.TAG = "vsearchview_7.0.1.22_VSearchView2RightButtonHelper";
        this.cachedEndMargin = 0;
        this.enabledState = 0;
        this.enabledFlag = true;
        // Same threshold rule as the icon helpers: AiosUtils.getDeviceRomVersion at least 15, or 7 when CanvasUtils.isPad() holds.
        this.isLargeScreen = (!CanvasUtils.isPad() && AiosUtils.getDeviceRomVersion(this.context) >= 15.0f) || (CanvasUtils.isPad() && AiosUtils.getDeviceRomVersion(this.context) >= 7.0f);
        // Picks the pad end-margin resource in getEndMargin.
        this.isPad = DeviceUtils.isTablet();
        // Colour config seeded with a named default colour resource; setButtonText, setTextStyleId
        // and setTextColorRes change its selection and updateTextColor applies it.
        this.textConfig = new SearchViewColorConfig(context, autoFocus, "vigour_title_btn_text_internet_dark");
        this.textConfig.setMainColorEnabled(true);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        if (isInflated()) {
            // An empty stored text leaves the Button's text as built.
            if (!TextUtils.isEmpty(this.text)) {
                ((Button) this.contentView).setText(this.text);
            }
            updateTextColor();
            // Visible by default. Only when enabledFlag is off or isLargeScreen holds does
            // visibilityState decide, with -1 hiding it. For example, enabledFlag true and
            // isLargeScreen false shows the button whatever visibilityState is, while
            // isLargeScreen true with visibilityState -1 hides it.
            boolean z = true;
            if (!this.enabledFlag || this.isLargeScreen) {
                z = (-1) != this.visibilityState;
            }
            setButtonVisibility(z);
            refreshTextSize();
            setFontLevel(this.fontLevel);
            fitTextSize();
            // 0 means the enabled state was never set explicitly
            if (this.enabledState != 0) {
                setButtonEnabled(1 == this.enabledState);
            }
        }
    }

    /**
     * After the superclass applies the width, the change is reported through the callback only
     * once the view exists.
     */
    @Override
    public void setButtonWidth(int width) {
        super.setButtonWidth(width);
        if (isInflated() && this.callback != null) {
            this.callback.onAction(8, true);
        }
    }

    @Override
    public void setButtonTranslationX(float transX) {
        if (this.enabledFlag && isInflated()) {
            // Turns a fraction into pixels over parent end padding plus end margin, e.g. 0.5 × (16
            // + 24) = 20. The offset is negated when focusable, and the call does nothing while
            // enabledFlag is off or before inflation.
            float mDivideTransX = getPaddingWidth() * transX;
            super.setButtonTranslationX(this.focusable ? -mDivideTransX : mDivideTransX);
        }
    }

    public void animateAlpha(ValueAnimator animator, boolean reversed) {
        animateAlphaWithListeners(animator, reversed, null, null);
    }

    /**
     * Direction is the opposite of the icon helpers: a forward run fades out (progress 0.25 gives
     * alpha 0.75) and a reversed run fades in. The caller starts the animator, and its value must
     * be a Float.
     */
    public void animateAlphaWithListeners(ValueAnimator animator, boolean reversed, final ValueAnimator.AnimatorUpdateListener updateListener, final Animator.AnimatorListener animatorListener) {
        if (!isAttached() && isEnabledFlag()) {
            load();
        }
        if (animator != null) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((Float) animation.getAnimatedValue()).floatValue();
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("vsearchview_7.0.1.22_VSearchView2RightButtonHelper", "executeSearchBackIconAlphaAnim：progress=" + progress);
                    }
                    RightButtonHelper3.this.setButtonAlpha(reversed ? progress : 1.0f - progress);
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
                        LogUtils.logD("vsearchview_7.0.1.22_VSearchView2RightButtonHelper", "executeSearchBackIconAlphaAnim onAnimationStart");
                    }
                    RightButtonHelper3.this.onAlphaAnimStart(reversed);
                    Animator.AnimatorListener animatorListener2 = animatorListener;
                    if (animatorListener2 != null) {
                        animatorListener2.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("vsearchview_7.0.1.22_VSearchView2RightButtonHelper", "executeSearchBackIconAlphaAnim onAnimationEnd");
                    }
                    RightButtonHelper3.this.onAlphaAnimEnd(reversed);
                    Animator.AnimatorListener animatorListener2 = animatorListener;
                    if (animatorListener2 != null) {
                        animatorListener2.onAnimationEnd(animation);
                    }
                }
            });
        }
    }

    /**
     * A completed fade-in restores full alpha. A completed fade-out hides the button, leaving
     * alpha at 0 until the next fade-in drives it back up.
     */
    public void onAlphaAnimEnd(boolean reversed) {
        if (reversed) {
            setButtonAlpha(1.0f);
        } else {
            setButtonVisibility(false);
        }
    }

    public void onAlphaAnimStart(boolean reversed) {
        // The button is shown for a fade-in only while enabledFlag holds, so a disabled flag keeps
        // it hidden during the fade.
        if (reversed && this.enabledFlag) {
            setButtonVisibility(true);
        }
    }

    public void animateTranslation(ValueAnimator animator, boolean reversed) {
        animateTranslationWithListeners(animator, reversed, null, null);
    }

    /**
     * A forward run slides from offset 0 to the full padding width, and a reversed run goes from
     * full width back to 0; setButtonTranslationX does the pixel conversion.
     */
    public void animateTranslationWithListeners(ValueAnimator animator, boolean reversed, final ValueAnimator.AnimatorUpdateListener updateListener, final Animator.AnimatorListener animatorListener) {
        if (!isAttached() && isEnabledFlag()) {
            load();
        }
        if (animator != null) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((Float) animation.getAnimatedValue()).floatValue();
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("vsearchview_7.0.1.22_VSearchView2RightButtonHelper", "executeSearchBackIconTranslationAnim：progress=" + progress);
                    }
                    RightButtonHelper3.this.setButtonTranslationX(reversed ? 1.0f - progress : progress);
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
                        LogUtils.logD("vsearchview_7.0.1.22_VSearchView2RightButtonHelper", "executeSearchBackIconTranslationAnim onAnimationStart");
                    }
                    RightButtonHelper3.this.onTranslationAnimStart(reversed);
                    Animator.AnimatorListener animatorListener2 = animatorListener;
                    if (animatorListener2 != null) {
                        animatorListener2.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("vsearchview_7.0.1.22_VSearchView2RightButtonHelper", "executeSearchBackIconTranslationAnim onAnimationEnd");
                    }
                    RightButtonHelper3.this.onTranslationAnimEnd(reversed);
                    Animator.AnimatorListener animatorListener2 = animatorListener;
                    if (animatorListener2 != null) {
                        animatorListener2.onAnimationEnd(animation);
                    }
                }
            });
        }
    }

    public void onTranslationAnimEnd(boolean reversed) {
        // Both directions end at offset 0, so a forward slide returns to its layout position once
        // it finishes.
        setButtonTranslationX(0.0f);
    }

    public void onTranslationAnimStart(boolean reversed) {
    }

    public int getEndMargin() {
        // Pad devices, by DeviceUtils.isTablet, use a separate end-margin resource.
        if (this.cachedEndMargin == 0) {
            this.cachedEndMargin = ResourceUtils.getDimenPixelSize(this.context, this.isPad ? R.dimen.torviria_search2_content_margin_end_active_pad_rom16_0 : R.dimen.torviria_search2_content_margin_end_active_rom13_5);
        }
        return this.cachedEndMargin;
    }

    /**
     * Space reserved at the end: button width plus end margin, e.g. 180 + 24 = 204. It is 0 before
     * inflation or while enabledFlag is off.
     */
    public int getTotalWidth() {
        if (isInflated() && this.enabledFlag) {
            return getButtonWidth() + getEndMargin();
        }
        return 0;
    }

    public int getPaddingWidth() {
        // Requires parentView to be set; it is read on every translation frame.
        return this.parentView.getPaddingEnd() + getEndMargin();
    }

    public void setButtonText(CharSequence text, int textStyle) {
        setText2(text);
        // A textStyle of -1 selects the default button colour resource; any other value is used as
        // the colour resource itself.
        this.textConfig.setDefaultColorRes(-1 == textStyle ? R.color.torviria_vsearchview_2_right_button_color_rom13_0 : textStyle);
    }

    @Override
    public Button createView() {
        return buildButton();
    }

    public boolean isEnabledFlag() {
        return this.enabledFlag;
    }

    public void resetTextStyle() {
        this.textConfig.reset();
        updateTextColor();
    }

    public void setTextStyleId(int textStyleId) {
        this.textConfig.setCustomColor(textStyleId);
        updateTextColor();
    }

    /**
     * Stored even before inflation so later checks see it; the callback hears of it only once the
     * view exists. Visibility is not changed here.
     */
    public void setEnabledFlag(boolean flag) {
        this.enabledFlag = flag;
        if (isInflated() && this.callback != null) {
            this.callback.onAction(8, Boolean.valueOf(flag));
        }
    }

    public void setButtonEnabled(boolean enabled) {
        // Recorded before touching the view, so a call made before inflation is replayed by
        // onViewCreated.
        this.enabledState = enabled ? 1 : -1;
        if (isInflated()) {
            ((Button) this.contentView).setEnabled(enabled);
        }
    }

    public final void updateTextColor() {
        // Does nothing before inflation; onViewCreated calls it again once the Button exists.
        if (isInflated()) {
            ((Button) this.contentView).setTextColor(this.textConfig.getColor());
        }
    }

    public void setTextColorRes(int textColorId) {
        this.textConfig.setSystemColor(textColorId);
        updateTextColor();
    }

    public Button buildButton() {
        // Built with the search-button style attribute, so that style supplies the base appearance
        // before the code below overrides parts of it.
        final Button button = new Button(this.context, null, R.attr.searchView2SearchButtonStyle) {
            @Override
            public void onDrawForeground(Canvas canvas) {
                try {
                    super.onDrawForeground(canvas);
                } catch (NullPointerException e) {
                    // foreground drawing failures are ignored
                }
            }
        };
        // The fixed id and the shared click listener let the click handler recognise this button.
        button.setId(R.id.vigour_search_btn);
        button.setOnClickListener(this.clickListener);
        button.setBackground(null);
        ColorUtils2.applyPressAlphaAnimation(button);
        // For example, the max width is a third of DeviceUtils.getDisplayWidth by integer division: 1080 gives 360.
        if (this.useMaterialStyle) {
            // The font weight applied depends on a device system check; both branches run only
            // under the material style.
            if (DeviceUtils.isVosSystem()) {
                FontUtils.setFontWeight(button, 500);
            } else {
                DeviceTypeUtils.setMediumWeight(button);
            }
            button.setMaxWidth(DeviceUtils.getDisplayWidth(this.context) / 3);
        }
        FontScaleUtils.limitFontSize(this.context, button, this.fontLevel);
        // textSize is read after FontScaleUtils.limitFontSize has been applied, so it reflects that call.
        this.textSize = button.getTextSize();
        button.setVerticalScrollBarEnabled(false);
        button.setScrollbarFadingEnabled(false);
        return button;
    }

    @Override
    public void load() {
        if (!isInflated()) {
            getView();
        }
        // The parent check prevents a second addView. The button sits at the parent's end, aligned
        // vertically with the search content, with a start margin from resources.
        if (((Button) this.contentView).getParent() == null && this.parentView != null) {
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.addRule(RelativeLayout.ALIGN_TOP, R.id.vigour_search_content);
            buttonParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.vigour_search_content);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            buttonParams.setMarginStart(ResourceUtils.getDimenPixelSize(this.context, R.dimen.torviria_search2_search_btn_margin_start_rom13_0));
            this.parentView.addView(this.contentView, buttonParams);
            // Called only after addView, so the button already has a parent when its touch area is
            // widened.
            TouchDelegateUtils.expandTouchArea(this.contentView, 8.0f);
        }
    }
}
