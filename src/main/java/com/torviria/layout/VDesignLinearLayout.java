/*
 * A LinearLayout that hosts a ChildLiquidController, a LiquidDelegate and a GlassEffectDelegate,
 * each created by createFusionHost from the key's type and kept in a field. Touches go to the
 * controller and, when liquidAutoDispatch is on, to the delegate before they reach the children;
 * with auto-dispatch off, the caller forwards events through dispatchLiquidTouch. Detaching
 * releases and clears all three objects, and attaching rebuilds the controller from the saved
 * liquidParams.
 */
package com.torviria.layout;

import app.solmevik.AnimationStyle;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import liquid.ChildLiquidController;

import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;

import fusion.FusionHost;
import fusion.LiquidHost;
import fusion.LiquidKey;

import glass2.GlassCallback;
import glass2.GlassEffectConfig;
import glass2.GlassEffectDelegate;

/**
 *  液态玻璃效果支持的 LinearLayout
 */
public class VDesignLinearLayout extends LinearLayout implements LiquidHost {
    public ChildLiquidController viewController;
    public AnimationStyle liquidParams;
    public LiquidDelegate liquidDelegate;
    public GlassEffectDelegate glassDelegate;
    /**
     * When false, dispatchTouchEvent skips the liquid delegate, and events reach it only through
     * dispatchLiquidTouch.
     */
    public boolean liquidAutoDispatch = true;

    public VDesignLinearLayout(Context context) {
        this(context, null);
    }

    public VDesignLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDesignLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDesignLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // ViewGroups skip their own drawing by default; clearing that flag lets this view's draw
        // pass run.
        setWillNotDraw(false);
    }

    public void setLiquidAutoDispatch(boolean auto) {
        this.liquidAutoDispatch = auto;
    }

    public void dispatchLiquidTouch(MotionEvent ev) {
        // The delegate is used only on API 33 (TIRAMISU) and up; below that this call does
        // nothing.
        if(liquidDelegate!=null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
            liquidDelegate.dispatchTouch(ev);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The controller sees every event whether suppressed or not; suppression only changes
        // onTouchEvent.
        if(viewController != null) {
            viewController.onTouch(ev);
        }

        if(liquidAutoDispatch) {
            if(liquidDelegate!=null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
                liquidDelegate.dispatchTouch(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setLiquidEnabled(boolean enabled) {
        // Ignored when no delegate exists yet or the API is below 33; the flag is not stored for a
        // delegate created later.
        if(liquidDelegate != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            liquidDelegate.setEnabled(enabled);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handles events only when a controller exists and is suppressed. With no
        // controller, or with an active one, every event is consumed, and the superclass runs only
        // when click listeners exist so clicks still fire.
        if (viewController != null && viewController.suppressed) {
            return super.onTouchEvent(event);
        } else {
            if (hasOnClickListeners()) {
                super.onTouchEvent(event);
            }
            return true;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds a controller dropped by an earlier detach from the last AnimationStyle passed
        // to createFusionHost.
        if(viewController == null && liquidParams != null) {
            viewController = new ChildLiquidController(this, liquidParams);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // All three objects are released and set to null, so createFusionHost builds new ones
        // after a later attach.
        if(viewController != null) {
            viewController.release();
            viewController = null;
        }
        if(liquidDelegate!=null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
            liquidDelegate.cancelAndReset();
            liquidDelegate = null;
        }
        if(glassDelegate!=null){
            glassDelegate.release();
            glassDelegate = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewController != null) {
            viewController.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public FusionHost createFusionHost(LiquidKey key) {
        // Keys of any other type get null.
        if(key instanceof AnimationStyle) {
            AnimationStyle lp = (AnimationStyle) key;
            return createViewController(lp);
        } else if(key instanceof PopupMotionConfig){
            PopupMotionConfig popupMotionConfig = (PopupMotionConfig) key;
            return createLiquidDelegate(popupMotionConfig);
        } else if(key instanceof GlassEffectConfig){
            GlassEffectConfig config = (GlassEffectConfig) key;
            return createGlassDelegate(config);
        }
        return null;
    }


    private ChildLiquidController createViewController(AnimationStyle modelParams) {
        // The params are stored even when a controller already exists, so the next attach rebuilds
        // with them.
        this.liquidParams = modelParams;
        if(viewController == null) {
            viewController = new ChildLiquidController(this, modelParams);
        }
        return viewController;
    }

    private LiquidDelegate createLiquidDelegate(PopupMotionConfig motionConfig) {
        // On API 33 and up only the first config builds a delegate, and later calls return that
        // same delegate; below 33 the field stays null.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU && liquidDelegate == null){
            liquidDelegate = new LiquidDelegate(this, motionConfig);
        }
        return liquidDelegate;
    }

    private GlassEffectDelegate createGlassDelegate(GlassEffectConfig config) {

        // Only the first config builds a delegate; later configs are ignored while it exists.
        if (glassDelegate == null) {
            glassDelegate = new GlassEffectDelegate(
                    this,
                    config,
                    new GlassCallback() {
                        @Override
                        public void isGlassSuccess(boolean b) {

                        }
                    }
            );
        }
        return glassDelegate;
    }
}
