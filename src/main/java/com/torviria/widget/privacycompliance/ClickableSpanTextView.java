/*
 * A TextView for privacy-compliance text whose ClickableSpan links fade to a pressed alpha while
 * touched and fade back on release. onTouchEvent finds the ClickableSpan under the ACTION_DOWN
 * point, keeps it in mLinks, and starts animateDown or animateUp. Both animators rewrite the
 * shared coSp foreground span on every frame, using currentColor. setSystemColor's callbacks
 * choose currentColor, and sometimes textColor, and setSpanColor then paints every link with it;
 * this reruns on visibility, configuration and night-mode changes. dispatchTouchEvent can refuse
 * touches that fall outside the laid-out text.
 */
package com.torviria.widget.privacycompliance;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.privacycompliance.R;

public class ClickableSpanTextView extends TextView {
    private static final String TAG = "ClickableSpanTextView";
    private static final long DOWN_DURATION = 200;
    private static final long UP_DURATION = 250;
    private static final float ALPHA_PRESSED = .3f;
    private static final float ALPHA_NORMAL = 1.f;
    /**
     * Color applied to the body text by updateTextColor and by some setSystemColor callbacks, only
     * when CanvasUtils.isStateTextColorEnabled() is true.
     */
    public int textColor;
    /**
     * Link color in force; animation frames take their alpha-blended color from it, so changing it
     * mid-animation changes the color of the next frame.
     */
    public int currentColor;
    public int defaultColor;
    public boolean autoNightMode = true;
    public boolean nightMode = VThemeIconUtils.isNightModeByDefault();
    /**
     * The single foreground span that the press animation owns; it is removed before every
     * replacement so that only one tint span covers the link.
     */
    public ForegroundColorSpan coSp;
    public ValueAnimator downAnimator;
    public ValueAnimator upAnimator;
    public final Interpolator downInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    public final Interpolator upInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    /**
     * Links under the last ACTION_DOWN point; only index 0 is animated. It is cleared on ACTION_UP
     * or ACTION_CANCEL, on regained window focus, or when the press lands past the end of the
     * text.
     */
    public ClickableSpan[] mLinks;
    public Context context;
    public boolean hasSpan;

    /**
     * Makes sure only one synthetic ACTION_CANCEL is sent per run of refused touches; it resets
     * once a touch lands on text again.
     */
    public boolean cancelSent;
    public boolean canTouchBlankArea = true;

    public ClickableSpanTextView(final Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Order matters: the theme color is read first, then replaced by the system resource color
     * when that identifier resolves to an id above zero, and the result becomes both defaultColor
     * and currentColor before the links are painted.
     */
    public final void initView() {
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        int dynamicPrimaryColor = VThemeIconUtils.getThemeMainColor(getContext());
        if (ContextUtils.hasSystemResources(context)) {
            int res = ContextUtils.getIdentifier(context, "title_btn_text_defualt_normal_light", "color", "vivo");
            if (res > 0) {
                dynamicPrimaryColor = ResourceUtils.getColor(context, res);
            }
        }
        defaultColor = dynamicPrimaryColor;
        currentColor = defaultColor;
        updateTextColor();
        setSpanColor(currentColor);
        // Force dark is turned off so the system does not recolor the computed link and text
        // colors.
        CanvasUtils.setViewMode(this, 0);
        //设置不进行强制深色模式
        setForceDarkAllowed(false);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // 通过 post 延后执行模糊
        post(this::applyBlurIfDialog);
    }

    /**
     * Blur is applied only when this view carries the privacyState_dialog id; other instances are
     * left unchanged.
     */
    public final void applyBlurIfDialog() {
        if (getId() == R.id.privacyState_dialog) {
            BlurUtils.applyBlur(getContext(), this, 4.5f);
        }
    }

    /**
     * Scales only the alpha byte and keeps RGB. Example: 0xFF3366CC with alpha 0.3 gives
     * 255*0.3=76.5, truncated to 76 (0x4C), so the result is 0x4C3366CC.
     */
    public final int blendColorAlpha(int color, float alpha) {

        return ((int) (((color >> 24) & 0xff) * alpha) << 24) | (0xffffff & color);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 触摸不在文字上且不允许触摸空白区域时，拦截触摸事件
        if (!isTouchOnText(event) && !canTouchBlankArea) {
            if (!cancelSent) {
                // 向自身分发一次 ACTION_CANCEL 事件
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancelEvent);
                cancelSent = true;
            }
            // Returning false reports the event unhandled, so it can go back to the parent.
            return false;  // 停止执行后面的分发
        } else {
            cancelSent = false;  // 恢复标志位
            return super.dispatchTouchEvent(event);
        }
    }

    public final boolean isTouchOnText(MotionEvent event) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // Edges count as outside; a touch at exactly x=0 or x=width is not on text.
        if (event.getX() <= 0 || event.getX() >= viewWidth || event.getY() <= 0 || event.getY() >= viewHeight) {
            return false;
        }

        Layout layout = getLayout();
        if (layout == null) return false;

        // getLineForVertical clamps to the first or last line, so the explicit top/bottom test in
        // the return is still needed to reject points between padding and text.
        int line = layout.getLineForVertical((int) (event.getY() - getPaddingTop()));
        float left = layout.getLineLeft(line);
        float right = layout.getLineRight(line);
        float top = layout.getLineTop(line);
        float bottom = layout.getLineBottom(line);

        float x = event.getX() - getPaddingLeft();
        float y = event.getY() - getPaddingTop();

        // True only when the padding-adjusted point lies inside the line's horizontal extent, from
        // getLineLeft to getLineRight, and its vertical extent, so blank space at the end of a
        // short line counts as off text.
        return !(x < left || x > right || y > bottom || y < top);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad arrows are reported unhandled so that LinkMovementMethod does not use them to move
        // between links; they go on to focus navigation.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so LinkMovementMethod still fires the ClickableSpan; the code after it
        // only manages the press tint.
        boolean result = super.onTouchEvent(event);
        int action = event.getAction();
        if (getText() instanceof Spannable) {
            Spannable buffer = (Spannable) getText();
            if (action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Total padding and scroll are applied the same way LinkMovementMethod maps a
                // touch to a text offset.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();
                x += getScrollX();
                y += getScrollY();
                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // getOffsetForHorizontal clamps to the line end. When the offset is at the text
                // length and does not change when x moves back by one text size, the press is past
                // the last character and no link is taken.
                if (off >= getText().length()
                        && (off == layout.getOffsetForHorizontal(line, x - getTextSize()))) {
                    mLinks = null;
                    return result;
                } else {
                    mLinks = buffer.getSpans(off, off, ClickableSpan.class);
                }
            }
            // MOVE and other actions leave the tint unchanged; only DOWN, UP and CANCEL animate.
            if (action != MotionEvent.ACTION_UP
                    && action != MotionEvent.ACTION_DOWN
                    && action != MotionEvent.ACTION_CANCEL) {
                return result;
            }
            if (mLinks != null && mLinks.length > 0) {
                ClickableSpan sp = mLinks[0];
                int start = buffer.getSpanStart(sp);
                int end = buffer.getSpanEnd(sp);
                // A negative start or end means the span is no longer attached to this buffer, so
                // nothing is tinted.
                if (start < 0 || end < 0) {
                    return result;
                } else if (end < start) {
                    return result;
                }
                if (action == MotionEvent.ACTION_DOWN) {
                    //按下时文字变色+动画
                    buffer.removeSpan(coSp);
                    // coSp is replaced before animating so the first frame's removeSpan targets a
                    // span object it knows.
                    coSp = new ForegroundColorSpan(blendColorAlpha(currentColor, ALPHA_PRESSED));
                    animateDown(buffer, start, end);
                    hasSpan = true;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    buffer.removeSpan(coSp);
                    coSp = new ForegroundColorSpan(currentColor);
                    animateUp(buffer, start, end);
                    hasSpan = false;
                    mLinks = null;
                }
            } else {
                LogUtils.log(TAG, "anim-block: mLinks empty/null, NO anim triggered. action=" + action + " hasSpan=" + hasSpan);
            }
            // Consumes the event only while a link is under the press, so presses on plain text
            // are left to other handlers.
            return mLinks != null && mLinks.length != 0;
        }
        return result;
    }

    /**
     * The listener is re-registered on every call because it captures this press's buffer and span
     * range; only the animator object is reused.
     */
    public void animateDown(Spannable buffer, int start, int end) {
        ValueAnimator animatorForSecondBrand = this.downAnimator;
        if (animatorForSecondBrand == null) {
            downAnimator = new ValueAnimator();
            downAnimator.setDuration(DOWN_DURATION);
            downAnimator.setInterpolator(downInterpolator);
            downAnimator.removeAllUpdateListeners();
            downAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    buffer.removeSpan(coSp);
                    coSp = new ForegroundColorSpan(blendColorAlpha(currentColor, alpha));
                    buffer.setSpan(coSp, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            downAnimator.removeAllUpdateListeners();
            downAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    buffer.removeSpan(coSp);
                    coSp = new ForegroundColorSpan(blendColorAlpha(currentColor, alpha));
                    buffer.setSpan(coSp, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }
        // Starting from the up animator's live alpha keeps a quick re-press continuous. For
        // example, if the release fade is at 0.6, the press fade runs 0.6 to 0.3 over 200 ms
        // rather than jumping back to 1.0.
        final float startAlpha = upAnimator != null && upAnimator.isRunning() ?
                (float) upAnimator.getAnimatedValue("alpha") : ALPHA_NORMAL;
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, ALPHA_PRESSED);
        downAnimator.setValues(pvhAlpha);
        downAnimator.start();
    }

    public void animateUp(Spannable buffer, int start, int end) {
        ValueAnimator animatorForSecondBrand = this.upAnimator;
        if (animatorForSecondBrand == null) {
            upAnimator = new ValueAnimator();
            upAnimator.setDuration(UP_DURATION);
            upAnimator.setInterpolator(upInterpolator);
            upAnimator.removeAllUpdateListeners();
            upAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    buffer.removeSpan(coSp);
                    coSp = new ForegroundColorSpan(blendColorAlpha(currentColor, alpha));
                    buffer.setSpan(coSp, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            upAnimator.removeAllUpdateListeners();
            upAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    buffer.removeSpan(coSp);
                    coSp = new ForegroundColorSpan(blendColorAlpha(currentColor, alpha));
                    buffer.setSpan(coSp, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }
        // Mirror of animateDown: a release during the press fade starts from its live alpha,
        // otherwise from 0.3, and always ends at 1.0 over 250 ms.
        final float startAlpha = downAnimator != null && downAnimator.isRunning() ?
                (float) downAnimator.getAnimatedValue("alpha") : ALPHA_PRESSED;

        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, ALPHA_NORMAL);
        upAnimator.setValues(pvhAlpha);
        upAnimator.start();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Link colors are recomputed each time visibility changes, so a view shown again picks up
        // theme changes made while it was hidden.
        setSpanColor(getsystemcolor());
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
        // On regaining focus, press state is dropped and running fades are cancelled, because a
        // gesture cut short by another window may never deliver UP. The tint stays at whatever
        // alpha the cancel left.
        if (hasWindowFocus) {
            mLinks = null;
            hasSpan = false;
            if (downAnimator != null && downAnimator.isRunning()) {
                downAnimator.cancel();
                LogUtils.log(TAG, "onWindowFocusChanged: cancel mDownAnimator.");
            }
            if (upAnimator != null && upAnimator.isRunning()) {
                upAnimator.cancel();
                LogUtils.log(TAG, "onWindowFocusChanged: cancel mUpAnimator.");
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes link colors so day/night or theme configuration changes reach the spans.
        setSpanColor(getsystemcolor());
    }

    public void setAutoNightMode(boolean auto) {
        autoNightMode = auto;
    }

    public void setCanTouchBlankArea(boolean canTouch) {
        canTouchBlankArea = canTouch;
    }

    public void setNightMode(boolean night) {
        nightMode = night;
        setSpanColor(getsystemcolor());
    }

    /**
     * Only stored; it takes effect when setSystemColor's setViewDefaultColor callback next runs.
     */
    public void setDefaultColor(int color) {
        defaultColor = color;
    }

    /**
     * Returns currentColor as it stands once initSystemColor returns, so it reflects only
     * callbacks that ran during that call.
     */
    public int getsystemcolor() {
        setSystemColor();
        return currentColor;
    }

    public void setSpanColor(int color) {
        currentColor = color;
        coSp = new ForegroundColorSpan(color);
        // Requires the text to be a SpannableString; an empty text still updates currentColor and
        // coSp but paints nothing.
        SpannableString spannable = (SpannableString) getText();
        if (!TextUtils.isEmpty(spannable)) {
            int len = spannable.length();
            ClickableSpan[] sp = spannable.getSpans(0, len, ClickableSpan.class);
            for (ClickableSpan clickableSpan : sp) {
                // New spans are added on top of earlier ones for each call, and the newest added
                // span decides the link color.
                spannable.setSpan(new ForegroundColorSpan(currentColor), spannable.getSpanStart(clickableSpan),
                        spannable.getSpanEnd(clickableSpan), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // A RelativeSizeSpan of 1f leaves the size unchanged.
                spannable.setSpan(new RelativeSizeSpan(1f), spannable.getSpanStart(clickableSpan),
                        spannable.getSpanEnd(clickableSpan), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    public void updateTextColor() {
        if (CanvasUtils.isStateTextColorEnabled()) {
            // OS version 6 and above use the vos6_0 color resource; lower versions use vos5_0.
            if(AiosUtils.getOsVersion(context)>= 6){
                textColor = ResourceUtils.getColor(context, R.color.origin_privacy_view_state_color_vos6_0);
            } else {
                textColor = ResourceUtils.getColor(context, R.color.origin_privacy_view_state_color_vos5_0);
            }
            // 设置文字颜色
            setTextColor(textColor);
        }
    }

    public void setSystemColor() {
        // Every callback writes currentColor and none touches spans, so callers must follow with
        // setSpanColor, as getsystemcolor's callers do.
        VThemeIconUtils.initSystemColor(getContext(), nightMode, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                if (CanvasUtils.isStateTextColorEnabled()) {
                    currentColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SPAN_COLOR_GROUP, VThemeIconUtils.SPAN_COLOR_DAY);
                    textColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TEXT_COLOR_GROUP, VThemeIconUtils.TEXT_COLOR_DAY);
                    // 设置文字颜色
                    setTextColor(textColor);
                }
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColorArr) {
                // Day mode picks palette index 3 for the alternate scheme and index 2 otherwise.
                currentColor = VThemeIconUtils.isAlternateColorScheme(systemColorArr) ? systemColorArr[3] : systemColorArr[2];
            }

            @Override
            public void setViewDefaultColor() {
                // Uses NightModeUtils, not the nightMode field, to decide whether defaultColor is
                // converted with toNightColor.
                if (NightModeUtils.isNightMode(context)) {
                    currentColor = VThemeIconUtils.toNightColor(defaultColor);
                } else {
                    currentColor = defaultColor;
                }
                if (CanvasUtils.isStateTextColorEnabled()) {
                    // 设置文字颜色
                    updateTextColor();
                }
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (CanvasUtils.isStateTextColorEnabled()) {
                    currentColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SPAN_COLOR_GROUP, VThemeIconUtils.SPAN_COLOR_NIGHT);
                    textColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TEXT_COLOR_GROUP, VThemeIconUtils.TEXT_COLOR_NIGHT);
                    // 设置文字颜色
                    setTextColor(textColor);
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float systemVersion) {
                currentColor = VThemeIconUtils.getSystemColor();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColorArr) {
                // Night mode takes index 0 as-is for the alternate scheme; otherwise index 2
                // passes through toNightColor.
                if (VThemeIconUtils.isAlternateColorScheme(systemColorArr)) {
                    currentColor = systemColorArr[0];
                } else {
                    currentColor = VThemeIconUtils.toNightColor(systemColorArr[2]);
                }
            }
        });
    }
}
