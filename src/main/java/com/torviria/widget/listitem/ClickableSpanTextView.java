/*
 * A TextView that tints the clickable spans in its spanned text and fades that tint while a span
 * is pressed. onTouchEvent finds the clickable span under ACTION_DOWN and runs the press animator,
 * which takes the span's color toward 30% of its alpha; up or cancel runs the release animator
 * back to full alpha. Both animators rewrite the shared colorSpan on every frame, and each starts
 * from the other's current alpha if that one is still running, so reversing mid-fade does not
 * jump. dispatchTouchEvent turns the first touch that leaves the view into a single cancel, and
 * onVisibilityChanged recolors the spans from getSystemColor.
 */
package com.torviria.widget.listitem;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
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

public class ClickableSpanTextView extends TextView {
    /**
     * Both interpolators use the same curve, so press and release differ only in duration: 200 ms
     * versus 250 ms.
     */
    public final Interpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    public final Interpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    /**
     * Created on the first press and set to null on detach, so it is rebuilt on the next press
     * after reattaching.
     */
    public ValueAnimator pressAnimator;
    public ValueAnimator releaseAnimator;
    /**
     * Filled only on ACTION_DOWN; up and cancel reuse it, so the release fades the span that was
     * pressed, not the one under the lifted finger.
     */
    public ClickableSpan[] touchedSpans;
    /**
     * The one overlay span that presses, releases and animation frames remove and replace; the
     * per-link spans added by setSpanColor are separate objects.
     */
    public ForegroundColorSpan colorSpan;
    /**
     * init and onTextChanged overwrite this with the theme accent whenever they style the text.
     */
    public int defaultColor;
    public int currentColor;
    /**
     * Set once a cancel has been sent for a touch outside the bounds, and cleared by the next
     * event inside, so each exit sends only one cancel.
     */
    public boolean cancelSent;
    /**
     * ANDed with VThemeIconUtils.isFollowSystemColor() in getSystemColor.
     */
    public boolean followSystemColor = true;

    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns currentColor as it stands after dispatchSystemColor returns, so if none of the
     * callbacks has run, the previous color comes back unchanged.
     */
    private int getSystemColor() {
        VThemeIconUtils.dispatchSystemColor(getContext(), VThemeIconUtils.isFollowSystemColor() && this.followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float f) {
                ClickableSpanTextView.this.currentColor = VThemeIconUtils.getSystemColorOrDefault();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                // Night mode takes the fourth entry when hasFourthColor reports one and falls back
                // to index 2; day mode always uses index 2.
                ClickableSpanTextView.this.currentColor = VThemeIconUtils.hasFourthColor(colors) ? colors[3] : colors[2];
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                ClickableSpanTextView.this.currentColor = colors[2];
            }

            @Override
            public void setViewDefaultColor() {
                ClickableSpanTextView.this.currentColor = ClickableSpanTextView.this.defaultColor;
            }
        });
        return currentColor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Inside events pass through normally. The first outside event goes on as an ACTION_CANCEL
        // copy so onTouchEvent starts the release fade, and later outside events are swallowed
        // until the touch comes back inside.
        if (this.isInside(event)) {
            this.cancelSent = false;
            return super.dispatchTouchEvent(event);
        } else {
            if (!this.cancelSent) {
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancelEvent);
                this.cancelSent = true;
            }
            return false;
        }
    }

    /**
     * Plain non-spanned text returns early, leaving defaultColor and currentColor at their zero
     * defaults. The transparent highlight stops a selection background from showing behind a
     * pressed link, so the alpha fade is the only press feedback.
     */
    public final void init() {
        setFocusable(false);
        if (!(getText() instanceof SpannedString) && !(getText() instanceof SpannableString)) {
            return;
        }
        setHighlightColor(Color.TRANSPARENT);
        int sysColor = VThemeIconUtils.getThemeAccentColor(getContext());
        this.defaultColor = sysColor;
        this.currentColor = sysColor;
        this.setSpanColor(sysColor);
    }

    public final boolean isInside(MotionEvent event) {
        int width = this.getWidth();
        int height = this.getHeight();
        // Strict comparisons treat the exact edges, x equal to 0 or to the width, as outside.
        return event.getX() > 0 && event.getX() < width
                && event.getY() > 0 && event.getY() < height;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listeners releases the spannable they capture; clearing touchedSpans makes
        // an up or cancel with no fresh down return false.
        if (pressAnimator != null) {
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.cancel();
            pressAnimator = null;
        }
        if (releaseAnimator != null) {
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.cancel();
            releaseAnimator = null;
        }
        touchedSpans = null;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // setSpanColor installs LinkMovementMethod, so once text has been styled, later text
        // changes are not restyled here; onVisibilityChanged recolors them instead.
        if (this.getMovementMethod() != null) {
            return;
        }
        if (!(text instanceof SpannedString) && !(text instanceof SpannableString)) {
            return;
        }
        setHighlightColor(Color.TRANSPARENT);
        int sysColor = VThemeIconUtils.getThemeAccentColor(getContext());
        this.defaultColor = sysColor;
        this.currentColor = sysColor;
        this.setSpanColor(sysColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called first so the movement method still delivers link clicks; its result is ignored.
        super.onTouchEvent(event);
        final int eventAction = event.getAction();
        if (!(getText() instanceof Spannable)) {
            return false;
        }
        Spannable spannable = (Spannable) getText();

        if (eventAction == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Turns view coordinates into layout coordinates. For example, x = 120 with a total
            // left padding of 20 and scrollX 0 gives layout x = 100.
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();
            x += getScrollX();
            y += getScrollY();
            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            float evenLeft = (float) x;
            int off = layout.getOffsetForHorizontal(line, evenLeft);
            // getOffsetForHorizontal clamps to the line end. When off equals the text length, the
            // offset one text size further left is checked too: if it is also the end, the touch
            // lies beyond the last character and is rejected.
            if (off < this.getText().length() || off != layout.getOffsetForHorizontal(line, evenLeft - (float) this.getTextSize())) {
                touchedSpans = spannable.getSpans(off, off, ClickableSpan.class);
            } else {
                // Touch lies past the end of the text
                return false;
            }
        }

        // Move and other actions fall to the else branch and return false without touching the
        // animation.
        if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_DOWN || eventAction == MotionEvent.ACTION_CANCEL) {
            if (touchedSpans == null || touchedSpans.length <= 0) {
                return false;
            }
            // Only the first span is used when several cover the touched offset.
            ClickableSpan link = touchedSpans[0];
            int start = spannable.getSpanStart(link);
            int end = spannable.getSpanEnd(link);
            // A span removed since the down reports -1 here, which ends handling.
            if (start < 0 || end < 0 || end < start) {
                return false;
            }

            if (eventAction == MotionEvent.ACTION_DOWN) {
                // The new overlay is not attached yet; the press animator's first frame removes it
                // and attaches its own.
                spannable.removeSpan(this.colorSpan);
                this.colorSpan = new ForegroundColorSpan(withAlpha(currentColor, 0.3f));
                this.startPressAnimation(spannable, start, end);
            } else if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) {
                spannable.removeSpan(this.colorSpan);
                this.colorSpan = new ForegroundColorSpan(currentColor);
                this.startReleaseAnimation(spannable, start, end);
            }
        } else {
            return false;
        }

        // Always true at this point, because an empty touchedSpans returned false earlier.
        return touchedSpans != null && touchedSpans.length != 0;
    }

    public void startPressAnimation(final Spannable spannable, final int start, final int end) {
        // The listener is replaced on every call because it captures this call's spannable and
        // range; both branches install the same listener body.
        if (null == pressAnimator) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);
            pressAnimator.setInterpolator(pressInterpolator);
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    spannable.removeSpan(colorSpan);
                    colorSpan = new ForegroundColorSpan(withAlpha(currentColor, (float) animation.getAnimatedValue("alpha")));
                    spannable.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    spannable.removeSpan(colorSpan);
                    colorSpan = new ForegroundColorSpan(withAlpha(currentColor, (float) animation.getAnimatedValue("alpha")));
                    spannable.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }
        // Starts at full alpha unless a release is still running. For example, a release cancelled
        // at alpha 0.6 gives a press from 0.6 to 0.3.
        float startAlpha = 1.0f;
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            startAlpha = (float) releaseAnimator.getAnimatedValue("alpha");
            releaseAnimator.cancel();
        }
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, 0.3f);
        pressAnimator.setValues(alpha);
        pressAnimator.start();
    }

    public void startReleaseAnimation(final Spannable spannable, final int start, final int end) {
        // Mirror of startPressAnimation, with its own animator and a 250 ms duration.
        if (null == releaseAnimator) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(releaseInterpolator);
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    spannable.removeSpan(colorSpan);
                    colorSpan = new ForegroundColorSpan(withAlpha(currentColor, (float) animation.getAnimatedValue("alpha")));
                    spannable.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    spannable.removeSpan(colorSpan);
                    colorSpan = new ForegroundColorSpan(withAlpha(currentColor, (float) animation.getAnimatedValue("alpha")));
                    spannable.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }
        // Starts at the pressed alpha 0.3 unless a press is still running. For example, a press
        // interrupted at 0.5 releases from 0.5 to 1.0.
        float startAlpha = 0.3f;
        if (pressAnimator != null && pressAnimator.isRunning()) {
            startAlpha = (float) pressAnimator.getAnimatedValue("alpha");
            pressAnimator.cancel();
        }
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, 1.0f);
        releaseAnimator.setValues(alpha);
        releaseAnimator.start();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also called when an ancestor's visibility changes, so the color is refreshed each time
        // the view becomes visible again.
        if (visibility == View.VISIBLE && (getText() instanceof SpannedString || getText() instanceof SpannableString)) {
            int systemColor = getSystemColor();
            setSpanColor(systemColor);
        }
    }

    /**
     * Scales the color's existing alpha and keeps its RGB. For example, 0xFF3366CC at 0.3 gives
     * (int)(255 × 0.3) = 76 = 0x4C, so the result is 0x4C3366CC.
     */
    public final int withAlpha(int color, float alpha) {
        int baseAlpha = Color.alpha(color);
        int alphaAlgin = (int) (baseAlpha * alpha);
        return (alphaAlgin << 24) | (0x00ffffff & color);
    }

    public void setSpanColor(int color) {
        if (getText() instanceof SpannedString || getText() instanceof SpannableString) {
            // Installing the movement method here is what makes onTextChanged skip later
            // restyling.
            this.setMovementMethod(LinkMovementMethod.getInstance());
            currentColor = color;
            colorSpan = new ForegroundColorSpan(currentColor);
            // Only a SpannableString gets the new spans; a SpannedString cannot take them, so it
            // only gets the movement method and currentColor. Each call adds one more
            // ForegroundColorSpan over every clickable range.
            if (getText() instanceof SpannableString) {
                SpannableString spannableString = (SpannableString) getText();
                int length = this.getText().length();
                ClickableSpan[] spans = spannableString.getSpans(0, length, ClickableSpan.class);
                //noinspection ForLoopReplaceableByForEach
                for (int i = 0; i < spans.length; i++) {
                    int start = spannableString.getSpanStart(spans[i]);
                    int end = spannableString.getSpanEnd(spans[i]);
                    ForegroundColorSpan span = new ForegroundColorSpan(currentColor);
                    spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
    }

    /**
     * Stores the fallback only; nothing is recolored until getSystemColor picks the default
     * callback.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    /**
     * Takes effect the next time onVisibilityChanged calls getSystemColor.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }
}
