/*
 * A RelativeLayout button that inflates a single icon, dims it while pressed and can drive a
 * LiquidDelegate from its own touch stream. Each touch goes through handleTouch, which animates
 * the press-alpha target down to 0.3 and back to 1.0; that target is the icon, or the material
 * host once material background is on. When the liquid effect is enabled, the event then goes to
 * the delegate before normal dispatch. Background setters are redirected to the icon. resetPress
 * runs on material changes, effect shutdown and detach so no view is left dimmed.
 */
package com.torviria.widget.sheet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;

public class VHotspotButton extends RelativeLayout {
    public ValueAnimator alphaAnimator;
    public ImageView buttonIcon;
    public Context context;
    public boolean liquidEffectEnabled;
    public boolean liquidHoldPending;
    public boolean liquidHoldUntilGestureEnd;
    public FrameLayout materialHost;
    public boolean materialBackgroundEnabled;
    /**
     * View whose alpha the current press animates; handleTouch fixes it on ACTION_DOWN so the
     * release fades the same view that the press dimmed.
     */
    public View pressAlphaView;
    /**
     * Id of the pointer that started the current press, or -1 when no press is active;
     * releasePress relies on -1 to run the release fade once per press.
     */
    public int pointerId = -1;
    public LiquidDelegate liquidDelegate;

    public VHotspotButton(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VHotspotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VHotspotButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Returns the material host only when material background is on and the host has been created;
     * otherwise returns the icon, which is still null before initViews has run.
     */
    private View getPressAlphaTarget() {
        FrameLayout frameLayout;
        return (!this.materialBackgroundEnabled || (frameLayout = this.materialHost) == null) ? this.buttonIcon : frameLayout;
    }

    /**
     * Uses the cached target, or computes one and caches it. The previous animator is cancelled
     * and stripped of listeners so two animations never write the same alpha. The new one starts
     * from the current alpha, so a release 100 ms into the 200 ms dim to 0.3 fades up from the
     * partly dimmed value rather than jumping.
     */
    public final void animatePressAlpha(final float targetAlpha, long duration) {
        final View target = this.pressAlphaView != null ? this.pressAlphaView : getPressAlphaTarget();
        if (this.pressAlphaView == null) {
            this.pressAlphaView = target;
        }
        if (target == null) {
            return;
        }
        if (this.alphaAnimator != null) {
            this.alphaAnimator.cancel();
            this.alphaAnimator.removeAllUpdateListeners();
        }
        float startAlpha = getCurrentAlpha(target);
        ValueAnimator animator = ValueAnimator.ofFloat(startAlpha, targetAlpha);
        animator.setDuration(duration);
        animator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                ColorUtils2.setViewAlpha(target, value);
            }
        });
        this.alphaAnimator = animator;
        animator.start();
    }

    /**
     * Prefers the animated alpha reported by ColorUtils2 and falls back to the view alpha only
     * when that reads exactly 1.0, so a target at 0.3 through either source yields 0.3.
     */
    public final float getCurrentAlpha(View target) {
        float animAlpha = ColorUtils2.getAnimatedAlpha(target);
        return animAlpha != 1.0f ? animAlpha : ColorUtils2.getViewAlpha(target);
    }

    /**
     * Press feedback runs first on every event. The liquid delegate is then created on demand and
     * fed the event. The event always reaches normal dispatch, and that result is returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        if (this.liquidEffectEnabled) {
            ensureLiquidDelegate();
            if (this.liquidDelegate != null) {
                // A cancel is held back until sendHeldCancel when the effect should last for the whole gesture
                if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL && this.liquidHoldUntilGestureEnd) {
                    this.liquidHoldPending = true;
                } else {
                    this.liquidDelegate.dispatchTouch(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Ignores events while the view is disabled or not clickable. ACTION_DOWN records the first
     * pointer's id, picks the current alpha target and dims it to 0.3 over 200 ms.
     */
    public final void handleTouch(MotionEvent event) {
        if (event == null || !isEnabled() || !isClickable()) {
            return;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            this.pointerId = event.getPointerId(0);
            this.pressAlphaView = getPressAlphaTarget();
            animatePressAlpha(0.3f, 200L);
            return;
        }
        // ACTION_POINTER_UP: release only when the pointer that pressed goes up
        if (action == MotionEvent.ACTION_POINTER_UP) {
            int index = event.getActionIndex();
            // The index bounds check keeps getPointerId from being asked for an index outside the
            // event; a pointer-up from any other finger leaves the press as it is.
            if (index >= 0 && index < event.getPointerCount() && event.getPointerId(index) == this.pointerId) {
                releasePress();
                return;
            }
            return;
        }
        // UP and CANCEL both end the press; releasePress ignores them when no press is active.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            releasePress();
        }
    }

    /**
     * Clearing pointerId before animating makes a second UP or CANCEL for the same press a no-op,
     * so the 250 ms fade back to 1.0 starts only once.
     */
    public void releasePress() {
        if (this.pointerId == -1) {
            return;
        }
        this.pointerId = -1;
        animatePressAlpha(1.0f, 250L);
    }

    /**
     * Stops any running press animation and snaps the last animated view to full alpha without
     * animating. It then re-derives the target from the current material setting and clears the
     * pointer, so a later release does nothing.
     */
    public final void resetPress() {
        if (this.alphaAnimator != null) {
            this.alphaAnimator.cancel();
            this.alphaAnimator.removeAllUpdateListeners();
            this.alphaAnimator = null;
        }
        View target = this.pressAlphaView != null ? this.pressAlphaView : getPressAlphaTarget();
        if (target != null) {
            ColorUtils2.setViewAlpha(target, 1.0f);
        }
        this.pressAlphaView = getPressAlphaTarget();
        this.pointerId = -1;
    }

    /**
     * Inflates the button layout into this view and keeps its icon. On AIOS the icon is resized to
     * the AIOS dimension. Otherwise, on the special OS and device pair, it becomes 22 dp square.
     * In any other case the inflated size is kept.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View root = inflater.inflate(R.layout.torviria_sheet_hotspot_button_rom14_0, (ViewGroup) this);
        this.buttonIcon = (ImageView) root.findViewById(R.id.button_icon);
        if (AiosUtils.isAios(this.context)) {
            int aiosIconSize = ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_sheet_button_icon_size_aios);
            ViewGroup.LayoutParams iconLp = this.buttonIcon.getLayoutParams();
            iconLp.width = aiosIconSize;
            iconLp.height = aiosIconSize;
            this.buttonIcon.setLayoutParams(iconLp);
        } else if (SheetUtils.isSpecialOs() && DeviceUtils.isSpecialDevice()) {
            int realSize = 22;
            // TypedValue converts dp to pixels by screen density, e.g. 22 dp becomes 66 px at
            // density 3.0.
            int iconWidthHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, realSize, getResources().getDisplayMetrics());
            int iconWidthHeight2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, realSize, getResources().getDisplayMetrics());
            ViewGroup.LayoutParams iconLp2 = this.buttonIcon.getLayoutParams();
            iconLp2.width = iconWidthHeight;
            iconLp2.height = iconWidthHeight2;
            this.buttonIcon.setLayoutParams(iconLp2);
        }
        CanvasUtils.setNightMode(this.buttonIcon, 0);
        // Force-dark is disabled so the system dark theme does not recolour the icon.
        this.buttonIcon.setForceDarkAllowed(false);
    }

    public ImageView getButtonIcon() {
        return this.buttonIcon;
    }

    /**
     * Reports the button to accessibility services as a Button, although the view itself is a
     * RelativeLayout.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(Button.class.getName());
    }

    /**
     * Backgrounds go to the icon instead of this layout: as its image when material background is
     * on, otherwise as its background. The null check covers calls made before initViews has set
     * the icon.
     */
    @Override
    public void setBackground(Drawable background) {
        if (this.buttonIcon != null) {
            if (this.materialBackgroundEnabled) {
                this.buttonIcon.setImageDrawable(background);
            } else {
                this.buttonIcon.setBackground(background);
            }
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Same routing as setBackground, for a resource id.
        if (this.buttonIcon != null) {
            if (this.materialBackgroundEnabled) {
                this.buttonIcon.setImageResource(resid);
            } else {
                this.buttonIcon.setBackgroundResource(resid);
            }
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (this.buttonIcon != null) {
            if (this.materialBackgroundEnabled) {
                this.buttonIcon.setImageDrawable(background);
            } else {
                this.buttonIcon.setBackgroundDrawable(background);
            }
        }
    }

    /**
     * Delivers the cancel that dispatchTouchEvent held back, at most once per held cancel because
     * the pending flag is cleared first. A copy of origin gets action 3, ACTION_CANCEL, and is
     * recycled after dispatch, so the caller's event is left unchanged.
     */
    public void sendHeldCancel(MotionEvent origin) {
        if (!this.liquidHoldPending || this.liquidDelegate == null) {
            return;
        }
        this.liquidHoldPending = false;
        MotionEvent cancel = MotionEvent.obtain(origin);
        cancel.setAction(3);
        this.liquidDelegate.dispatchTouch(cancel);
        cancel.recycle();
    }

    public void setLiquidHoldUntilGestureEnd(boolean hold) {
        this.liquidHoldUntilGestureEnd = hold;
    }

    /**
     * Only a real change has any effect. The press is reset first so the old target ends at full
     * alpha. When switching on with no image set, the icon's background drawable is moved into its
     * image, since setBackground now routes to the image as well.
     */
    public void setMaterialBackgroundEnabled(boolean enabled) {
        if (this.materialBackgroundEnabled != enabled) {
            resetPress();
            this.materialBackgroundEnabled = enabled;
            if (enabled && this.buttonIcon.getDrawable() == null) {
                Drawable background = this.buttonIcon.getBackground();
                if (background != null) {
                    this.buttonIcon.setImageDrawable(background);
                    this.buttonIcon.setBackground(null);
                }
            }
            // Picks the alpha target for the new mode and forces it to full alpha.
            this.pressAlphaView = getPressAlphaTarget();
            if (this.pressAlphaView != null) {
                ColorUtils2.setViewAlpha(this.pressAlphaView, 1.0f);
            }
        }
    }

    public void setMaterialHostBackground(Drawable background) {
        // Creates the material host on first use.
        getMaterialHost().setBackground(background);
    }

    /**
     * Lazily builds a 38 dp square FrameLayout centred in this button, with child clipping off. It
     * inserts the host at index 0 so it draws beneath later children and moves the icon into it.
     * Later calls return the same host.
     */
    public View getMaterialHost() {
        if (this.materialHost == null) {
            this.materialHost = new FrameLayout(this.context);
            ColorUtils2.setClipChildren(this.materialHost, false);
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
            LayoutParams lp = new LayoutParams(iconSize, iconSize);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            addView(this.materialHost, 0, lp);
            moveIconToHost();
        }
        return this.materialHost;
    }

    /**
     * Re-parents the icon into the host, keeping its width, height and margins and centring it
     * with FrameLayout gravity. It returns early when the icon is missing or already inside the
     * host, so repeated calls never add it twice.
     */
    public final void moveIconToHost() {
        if (this.buttonIcon == null || this.buttonIcon.getParent() == this.materialHost) {
            return;
        }
        ViewGroup oldParent = (ViewGroup) this.buttonIcon.getParent();
        ViewGroup.LayoutParams oldLp = this.buttonIcon.getLayoutParams();
        // Without old params the icon wraps its content in both directions.
        int width = oldLp != null ? oldLp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = oldLp != null ? oldLp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(width, height);
        if (oldLp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams oldMarginLp = (ViewGroup.MarginLayoutParams) oldLp;
            iconLp.leftMargin = oldMarginLp.leftMargin;
            iconLp.topMargin = oldMarginLp.topMargin;
            iconLp.rightMargin = oldMarginLp.rightMargin;
            iconLp.bottomMargin = oldMarginLp.bottomMargin;
        }
        iconLp.gravity = Gravity.CENTER;
        oldParent.removeView(this.buttonIcon);
        this.materialHost.addView(this.buttonIcon, iconLp);
    }

    /**
     * Turning the effect off releases the delegate and resets the press. Turning it on only sets
     * the flag; the delegate is built on the next touch.
     */
    public void setLiquidEffectEnabled(boolean enabled) {
        if (this.liquidEffectEnabled != enabled) {
            this.liquidEffectEnabled = enabled;
            if (!enabled) {
                releaseLiquidDelegate();
                resetPress();
            }
        }
    }

    public boolean isLiquidEffectEnabled() {
        return this.liquidEffectEnabled;
    }

    /**
     * Builds the delegate only on API 33 (TIRAMISU) or later and keeps it only if it reports an
     * effect. Otherwise the field stays null and creation is tried again on the next touch event.
     */
    public final void ensureLiquidDelegate() {
        if (this.liquidDelegate != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        LiquidDelegate delegate = new LiquidDelegate(this, PopupMotionConfig.createLarge(this.context));
        if (delegate.getEffect() != null) {
            this.liquidDelegate = delegate;
        }
    }

    /**
     * Clears the held-cancel flag so a later sendHeldCancel does nothing, then cancels and resets
     * the delegate before dropping it.
     */
    public final void releaseLiquidDelegate() {
        if (this.liquidDelegate == null) {
            return;
        }
        LogUtils.debug("VHotspotButton", "releaseLiquidDelegate, scaleX=" + getScaleX());
        this.liquidHoldPending = false;
        this.liquidDelegate.cancelAndReset();
        this.liquidDelegate.reset();
        this.liquidDelegate = null;
    }

    @Override
    public void onDetachedFromWindow() {
        // Ensures neither a dimmed icon nor a live delegate remains once the view leaves the
        // window.
        super.onDetachedFromWindow();
        resetPress();
        releaseLiquidDelegate();
    }

    /**
     * Logs a warning with a stack trace when the scale changes by more than 0.08 in one call, e.g.
     * 1.0 to 0.9, but always applies the new value.
     */
    @Override
    public void setScaleX(float scaleX) {
        if (Math.abs(scaleX - getScaleX()) > 0.08f) {
            LogUtils.warn("VHotspotButton", "setScaleX JUMP: " + getScaleX() + " -> " + scaleX, new Throwable("scaleX jump"));
        }
        super.setScaleX(scaleX);
    }

    @Override
    public void setScaleY(float scaleY) {
        // Same check as setScaleX, for the vertical scale.
        if (Math.abs(scaleY - getScaleY()) > 0.08f) {
            LogUtils.warn("VHotspotButton", "setScaleY JUMP: " + getScaleY() + " -> " + scaleY, new Throwable("scaleY jump"));
        }
        super.setScaleY(scaleY);
    }
}
