/*
 * A FrameLayout that hosts up to three effect objects, created by createFusionHost according to
 * the type of the key it receives: a ChildLiquidController for AnimationStyle, a LiquidDelegate
 * for PopupMotionConfig and a GlassEffectDelegate for GlassEffectConfig. Each object is kept in a
 * field. Touches are forwarded to the controller and the delegate before normal dispatch, and
 * configuration changes reach the controller. On detach all three are released and cleared unless
 * needOutRelease is set, and on reattach the controller is rebuilt from the saved liquidParams.
 */
package com.torviria.layout;

import app.solmevik.AnimationStyle;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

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
 *  液态玻璃效果支持的 FrameLayout
 */
public class VDesignFrameLayout extends FrameLayout implements LiquidHost {
    public ChildLiquidController viewController;
    public AnimationStyle liquidParams;
    public LiquidDelegate liquidDelegate;
    public GlassEffectDelegate glassDelegate;
    /**
     * When true, onDetachedFromWindow keeps all three effect objects so their owner can release
     * them.
     */
    public boolean needOutRelease = false;

    public VDesignFrameLayout(Context context) {
        this(context, null);
    }

    public VDesignFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDesignFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDesignFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // ViewGroups skip their own drawing by default; clearing that flag lets this view's draw
        // pass run.
        setWillNotDraw(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A suppressed controller receives no events, and the liquid delegate is used only on API
        // 33 (TIRAMISU) and up.
        if(viewController != null && !viewController.suppressed) {
            viewController.onTouch(ev);
        }

        if(liquidDelegate!=null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
            liquidDelegate.dispatchTouch(ev);
        }
        // Children still get every event after the effect objects have seen it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With an active controller every event is consumed; the superclass runs only when click
        // listeners exist, so clicks still fire.
        if(viewController == null || viewController.suppressed) {
            return super.onTouchEvent(event);
        } else {
            if (hasOnClickListeners()){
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
        if(!needOutRelease){
            if(viewController != null) {
                viewController.release();
                viewController = null;
            }
            // The delegates are set to null so that a later createFusionHost call builds new ones.
            if(liquidDelegate!=null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
                liquidDelegate.cancelAndReset();
                liquidDelegate = null;
            }
            if(glassDelegate!=null){
                glassDelegate.release();
                glassDelegate = null;
            }
        }


    }

    @Override
    public void invalidate() {
        super.invalidate();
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
        if (key instanceof AnimationStyle) {
            AnimationStyle lp = (AnimationStyle) key;
            return createViewController(lp);
        } else if (key instanceof PopupMotionConfig) {
            PopupMotionConfig p = (PopupMotionConfig) key;
            return createLiquidDelegate(p);
        } else if (key instanceof GlassEffectConfig) {
            GlassEffectConfig config = (GlassEffectConfig) key;
            return createGlassDelegate(config);
        }
        return null;
    }



    public final ChildLiquidController createViewController(AnimationStyle modelParams) {
        // The params are stored even when a controller already exists, so the next attach rebuilds
        // with them; the existing controller is returned unchanged.
        this.liquidParams = modelParams;
        if(viewController == null) {
            viewController = new ChildLiquidController(this, modelParams);
        }
        return viewController;
    }

    public LiquidDelegate getLiquidDelegate() {
        return liquidDelegate;
    }

    public final LiquidDelegate createLiquidDelegate(PopupMotionConfig motionConfig) {
        // On API 33 and up, each call cancels the previous delegate and replaces it; below that no
        // delegate is made and the current field is returned.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
            if(liquidDelegate!=null){
                liquidDelegate.cancelAndReset();
            }
            liquidDelegate = new LiquidDelegate(this, motionConfig);
        }
        return liquidDelegate;
    }

    public final GlassEffectDelegate createGlassDelegate(GlassEffectConfig config) {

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

    public void setNeedOutRelease(boolean needOutRelease) {
        this.needOutRelease = needOutRelease;
    }
}
