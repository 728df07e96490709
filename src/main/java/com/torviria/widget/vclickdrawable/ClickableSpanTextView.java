/*
 * Animates the tint of the ClickableSpan under the finger in a TextView as a press and release
 * fade. On ACTION_DOWN, onTouchEvent turns the touch point into a character offset and saves the
 * spans found there in pressedSpans. It then starts animatePressed, which fades a
 * ForegroundColorSpan over the first of those spans toward 0.3 of spanColor's alpha. ACTION_UP or
 * ACTION_CANCEL runs animateReleased back to full alpha. Each animator starts from the other's
 * current "alpha" before cancelling it, so fast taps do not jump. dispatchTouchEvent turns a
 * finger leaving the bounds into one ACTION_CANCEL, and each visibility change resolves spanColor
 * again through getSystemColor.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.LogUtils;

/**
 * 点击动效控件基类
 */
public abstract class ClickableSpanTextView extends TextView {
    /**
     * Press and release use the same curve, and each is set on its animator only when that
     * animator is first built.
     */
    private final Interpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    private final Interpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    /**
     * Set once a synthetic ACTION_CANCEL has been sent while the finger is outside the view, and
     * cleared when an event lands inside again.
     */
    private boolean cancelSent;

    private ValueAnimator pressAnimator; // 按压动画
    private ValueAnimator releaseAnimator; // 抬起松开动画

    /**
     * Tint span drawn over the pressed clickable span. Each animation frame removes the previous
     * instance before attaching its replacement, so the frames do not pile up.
     */
    private ForegroundColorSpan highlightSpan;
    /**
     * True after ACTION_DOWN on a span, false after ACTION_UP or ACTION_CANCEL on it.
     */
    private boolean pressed;
    /**
     * Color chosen when the theme callback takes setViewDefaultColor. init sets it to the theme
     * accent, and setDefaultColor can replace it.
     */
    private int defaultColor;
    /**
     * Spans at the offset touched on the last accepted ACTION_DOWN. UP and CANCEL reuse them so
     * the release fades the same span, and only element 0 is animated.
     */
    private ClickableSpan[] pressedSpans;

    /**
     * ANDed with the global isFollowSystemColor flag. Both must be true for getSystemColor to
     * request system colors.
     */
    private boolean followSystemColor = true;
    private Context context;
    /**
     * Base tint for clickable spans. The press and release frames scale only its alpha channel.
     */
    private int spanColor;

    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public abstract int getsystemcolor();

    /**
     * Only stores the value. Spans recolor once a later getSystemColor call reaches
     * setViewDefaultColor and its result is passed to setSpanColor.
     */
    public void setDefaultColor(int color) {
        defaultColor = color;
    }

    /**
     * Read only inside getSystemColor, so the change shows at the next call, such as on the next
     * visibility change.
     */
    public void setFollowSystemColor(boolean followSystem) {
        followSystemColor = followSystem;
    }

    /**
     * LinkMovementMethod makes span clicks fire. A transparent highlight color leaves the alpha
     * fade as the only press feedback. Existing spans are then tinted with the theme accent.
     */
    private void init() {
        // 设置Spannable可点击
        setMovementMethod(LinkMovementMethod.getInstance());
        // 禁用默认的背景色彩高亮
        setHighlightColor(Color.TRANSPARENT);
        defaultColor = VThemeIconUtils.getThemeAccentColor(getContext());
        spanColor = defaultColor;

        setSpanColor(defaultColor);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Resolves the theme color again each time visibility changes, so a theme or night-mode
        // switch made while the view was hidden shows when it returns.
        setSpanColor(getSystemColor());
    }

    /**
     * Runs the callback matching the current theme state, stores the result in spanColor, and
     * returns it; the callback is expected to run before dispatchSystemColor returns.
     */
    public int getSystemColor() {
        // rom14用nightmode和daymode设置颜色，rom13及以下用动态设置的颜色或者默认颜色
        VThemeIconUtils.dispatchSystemColor(getContext(), VThemeIconUtils.isFollowSystemColor() && followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                // Reads index 2, so the array must hold at least three colors.
                spanColor = systemColor[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                // Night mode uses the fourth color when hasFourthColor accepts the array, otherwise the third,
                // the same one day mode uses.
                spanColor = VThemeIconUtils.hasFourthColor(systemColor) ? systemColor[3] : systemColor[2];
            }

            @Override
            public void setSystemColorRom13AndLess(float systemColorAlpha) {
                spanColor = VThemeIconUtils.getSystemColorOrDefault();
            }

            @Override
            public void setViewDefaultColor() {
                spanColor = defaultColor;
            }
            @Override
            public void setMyDynamicColor() {
                spanColor = VThemeIconUtils.getSystemAccentColor(context, VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_DAY);
            }
        });
        // Returns whatever the last callback stored. If dispatchSystemColor runs none of them, the
        // previous spanColor comes back unchanged.
        return spanColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so LinkMovementMethod sees every event and fires onClick on UP. Its
        // result is returned whenever the press path is skipped.
        boolean isFull = super.onTouchEvent(event);
        int action = event.getAction();

        if (getText() instanceof Spannable) {
            Spannable spannable = (Spannable) getText();

            if (action == MotionEvent.ACTION_DOWN) {
                // 通过 触摸点Y坐标 获取 对应行数Line(垂直方向)
                // 即计算拥有Touch事件的Line
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates to layout coordinates by removing total padding (which
                // includes compound drawables) and adding scroll. For example, x=120 with
                // totalPaddingLeft=20 and scrollX=0 gives 100.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();

                x += getScrollX();
                y += getScrollY();

                Layout layout = getLayout();

                int line = layout.getLineForVertical(y);
                // 通过 触摸点第Line(垂直方向),计算该行拥有Touch事件的文字位置
                int off = layout.getOffsetForHorizontal(line, x);
                // A touch past the end of the last line maps to text.length(). If moving one text
                // size to the left still gives that offset, the touch is in blank space after the
                // text, so it is ignored and pressedSpans keeps its old value. With a 42px text
                // size, x=500 and x=458 both map past the end, so the touch is ignored.
                if (off >= getText().length()) { // 避免看不到文字也能点击
                    if (off == layout.getOffsetForHorizontal(line, x - getTextSize())) {
                        return isFull;
                    }
                }
                // 获取触摸出包含ClickableSpan的数组  记录为全局变量  以及避免多余点击出现
                pressedSpans = spannable.getSpans(off, off, ClickableSpan.class);
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD("vclickdrawable_7.0.1.1",
                            "OffsetForHorizontal off=" + off);
                }
            }
            // MOVE events fall through to return isFull. DOWN, UP and CANCEL report whether a span
            // was recorded.
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_CANCEL) {
                if (pressedSpans != null && pressedSpans.length > 0) {
                    ClickableSpan span = pressedSpans[0];
                    int start = spannable.getSpanStart(span);
                    int end = spannable.getSpanEnd(span);
                    // Negative positions mean the span is no longer in this text, for example
                    // after the text was replaced since DOWN.
                    if (start < 0 || end < 0 || end < start) {
                        return isFull;
                    }
                    if (action == MotionEvent.ACTION_DOWN) {
                        // The new span is not attached here. The first animation frame removes it
                        // (a no-op) and attaches its own.
                        spannable.removeSpan(highlightSpan);
                        highlightSpan = new ForegroundColorSpan(applyAlpha(spanColor, 0.3f));
                        animatePressed(spannable, start, end);
                        pressed = true;
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        spannable.removeSpan(highlightSpan);
                        highlightSpan = new ForegroundColorSpan(spanColor);
                        animateReleased(spannable, start, end);
                        pressed = false;
                    }
                }

                return pressedSpans != null && pressedSpans.length != 0;
            }
        }
        return isFull;
    }

    /**
     * 按下时动画
     */
    public void animatePressed(Spannable spannable, int spanStart, int spanEnd) {
        float startAlpha = 1f;
        // The animator is built once and reused. Its listener is replaced on every call because it
        // captures this call's spannable and span range.
        if (pressAnimator == null) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);
            pressAnimator.setInterpolator(pressInterpolator);

            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    spannable.removeSpan(highlightSpan);
                    highlightSpan = new ForegroundColorSpan(applyAlpha(spanColor,
                            (Float) valueAnimator.getAnimatedValue("alpha")));
                    // INCLUSIVE_INCLUSIVE lets the tint grow over text inserted at either edge of
                    // the range.
                    spannable.setSpan(highlightSpan, spanStart, spanEnd,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    spannable.removeSpan(highlightSpan);
                    highlightSpan = new ForegroundColorSpan(applyAlpha(spanColor,
                            (Float) valueAnimator.getAnimatedValue("alpha")));
                    spannable.setSpan(highlightSpan, spanStart, spanEnd,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }
        // Pressing again during a release fade starts from its current alpha instead of snapping
        // to 1. For example, a release at 0.65 gives a 0.65→0.3 fade, still over 200 ms.
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            startAlpha = (float) releaseAnimator.getAnimatedValue("alpha");
            releaseAnimator.cancel();
        }
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha",
                startAlpha, 0.3f);
        pressAnimator.setValues(alphaHolder);
        pressAnimator.start();
    }

    /**
     * 弹起时动画
     */
    public void animateReleased(Spannable spannable, int spanStart, int spanEnd) {
        // Matches the press target, so a release with no press running fades 0.3→1.
        float startAlpha = 0.3f;
        if (releaseAnimator == null) {
            releaseAnimator = new ValueAnimator();
            // Release runs 250 ms, 50 ms longer than the press.
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(releaseInterpolator);

            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    spannable.removeSpan(highlightSpan);
                    highlightSpan = new ForegroundColorSpan(applyAlpha(spanColor,
                            (Float) valueAnimator.getAnimatedValue("alpha")));
                    spannable.setSpan(highlightSpan, spanStart, spanEnd,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    spannable.removeSpan(highlightSpan);
                    highlightSpan = new ForegroundColorSpan(applyAlpha(spanColor,
                            (Float) valueAnimator.getAnimatedValue("alpha")));
                    spannable.setSpan(highlightSpan, spanStart, spanEnd,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }
        // Releasing mid-press continues from the press's current alpha. For example, 0.7 fades
        // 0.7→1.
        if (pressAnimator != null && pressAnimator.isRunning()) {
            startAlpha = (float) pressAnimator.getAnimatedValue("alpha");
            pressAnimator.cancel();
        }
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha",
                startAlpha, 1f);
        releaseAnimator.setValues(alphaHolder);
        releaseAnimator.start();
    }

    private int applyAlpha(int color, float alphaMod) {
        // Scales the existing alpha and truncates. For 0xFF3366CC and 0.3, 255*0.3=76.5 becomes 76
        // (0x4C), giving 0x4C3366CC with RGB unchanged.
        int alpha = (int) (Color.alpha(color) * alphaMod);
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    public void setSpanColor(int color) {
        // highlightSpan becomes an unattached span of the new color, and a solid span of that
        // color is added over each clickable span's full range.
        this.spanColor = color;
        this.highlightSpan = new ForegroundColorSpan(spanColor);

        // The cast requires the current text to be a SpannableString. Any other CharSequence type
        // throws ClassCastException.
        SpannableString spannable = (SpannableString) getText();
        int len = spannable.length();
        ClickableSpan[] spans = spannable.getSpans(0, len, ClickableSpan.class);
        for (ClickableSpan span : spans) {
            spannable.setSpan(new ForegroundColorSpan(spanColor), spannable.getSpanStart(span),
                    spannable.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    private boolean isTouchInside(MotionEvent ev) {
        final int width = getWidth();
        final int height = getHeight();
        // Strict bounds, so a touch exactly on the left or top edge (x or y of 0) counts as
        // outside.
        return ev.getX() > 0 && ev.getX() < width && ev.getY() > 0 && ev.getY() < height;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // An event back inside clears the flag and passes through normally, so a later exit
        // cancels again.
        if (isTouchInside(event)) {
            cancelSent = false;
            return super.dispatchTouchEvent(event);
        }
        // Only the first outside event is turned into ACTION_CANCEL, so onTouchEvent fades the
        // span back once. Later outside events return false without being dispatched.
        if (!cancelSent) { // Send ACTION_CANCEL only if you haven't done so yet.
            // obtain makes a copy, so changing its action leaves the caller's event untouched.
            MotionEvent eCancel = MotionEvent.obtain(event);
            eCancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(eCancel);
            cancelSent = true;
        }
        return false;
    }
}
