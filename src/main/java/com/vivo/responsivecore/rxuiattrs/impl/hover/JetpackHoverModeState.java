/*
 * Tracks whether a foldable is half-opened by listening to Jetpack WindowManager layout updates,
 * and reports each change of the hover flag through the base class's notifyHoverState. The
 * constructor calls setupLifecycle, which registers a lifecycle callback for the context. In that
 * callback, onCreate builds the adapter, onStart subscribes layoutCallback for the context's
 * activity, and onStop unsubscribes and clears the cached state. LayoutStateChangeCallback routes
 * each layout update to tabletop, book or normal mode. All three modes funnel into
 * applyHoverState, which notifies only when the hover flag flips.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Consumer;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.vivo.responsivecore.rxuiattrs.lifecycle.callback.LifecycleCallback;
import com.vivo.rxui.util.LogUtils;

import java.util.List;

public class JetpackHoverModeState extends HoverModeState {

    public Context context;
    public WindowInfoTrackerCallbackAdapter windowInfoAdapter;
    /**
     * Final so that the listener object registered in onStart is the same one removed in onStop.
     */
    public final LayoutStateChangeCallback layoutCallback = new LayoutStateChangeCallback();
    public HoverState hoverState;
    public LifecycleCallback lifecycleCallback;

    public JetpackHoverModeState(Context context) {
        this.context = context;
        setupLifecycle();
    }

    @Override
    public HoverState getHoverState() {
        return hoverState;
    }

    /**
     * True only for a non-null feature that is HALF_OPENED with a HORIZONTAL hinge; the vertical
     * test below differs only in orientation.
     */
    public static boolean isHalfOpenedHorizontal(JetpackHoverModeState state, FoldingFeature feature) {
        return feature != null
                && feature.getState() == FoldingFeature.State.HALF_OPENED
                && feature.getOrientation() == FoldingFeature.Orientation.HORIZONTAL;
    }

    public static boolean isHalfOpenedVertical(JetpackHoverModeState state, FoldingFeature feature) {
        return feature != null
                && feature.getState() == FoldingFeature.State.HALF_OPENED
                && feature.getOrientation() == FoldingFeature.Orientation.VERTICAL;
    }

    /**
     * Tabletop and book modes build identical states with hover on; only the log text tells them
     * apart.
     */
    public void enterTabletopMode(FoldingFeature feature) {
        LogUtils.debug("JetpackHoverModeState", "enterTabletopMode : " + feature);
        applyHoverState(new HoverState()
                .setHover(true)
                .setFeature(feature)
        );
    }

    public void enterBookMode(FoldingFeature feature) {
        LogUtils.debug("JetpackHoverModeState", "enterBookMode : " + feature);
        applyHoverState(new HoverState()
                .setHover(true)
                .setFeature(feature)
        );
    }

    public void enterNormalMode(FoldingFeature feature) {
        LogUtils.debug("JetpackHoverModeState", "enterNormalMode : " + feature);
        applyHoverState(new HoverState()
                .setHover(false)
                .setFeature(feature)
        );
    }

    /**
     * Change detection keys on the hover flag alone. The first call after creation or onStop
     * always notifies. A move from tabletop to book keeps hover true, returns early and leaves the
     * stored feature unchanged. The cached instance is updated in place and passed to listeners.
     */
    public void applyHoverState(HoverState current) {
        if (hoverState == null) {
            hoverState = new HoverState();
        } else {
            if (hoverState.isHover() == current.isHover()) {
                return;
            }
        }
        hoverState.setHover(current.isHover()).setFeature(current.getFeature());
        notifyHoverState(hoverState);
    }

    @Override
    public void setupLifecycle() {
        super.setupLifecycle();
        lifecycleCallback = new LifecycleCallback() {
            @Override
            public void onCreate() {
                LogUtils.debug("JetpackHoverModeState", "onCreate");
                WindowInfoTracker windowInfoTracker = WindowInfoTracker
                        .getOrCreate(context);
                windowInfoAdapter =
                        new WindowInfoTrackerCallbackAdapter(windowInfoTracker);
            }

            @Override
            public void onStart() {
                LogUtils.debug("JetpackHoverModeState", "onStart");
                // Register for WindowLayoutInfo updates.
                Activity activity = getActivity(context);
                if (activity == null) {
                    LogUtils.info("JetpackHoverModeState", "addLifecycleFragment activity is null");
                    return;
                }
                // Using Runnable::run as the executor delivers layout updates on whatever thread
                // the adapter calls back on, with no hand-off.
                windowInfoAdapter.addWindowLayoutInfoListener(activity, Runnable::run,
                        layoutCallback);
            }

            @Override
            public void onStop() {
                LogUtils.debug("JetpackHoverModeState", "onStop");
                // Unregister from WindowLayoutInfo updates.
                windowInfoAdapter.removeWindowLayoutInfoListener(layoutCallback);
                // Clearing the state makes the first folding feature after the next onStart notify
                // listeners even if the flag is unchanged.
                hoverState = null;
            }
        };
        registerLifecycle(context, lifecycleCallback);
    }

    /**
     * Routes the folding features of each {@link WindowLayoutInfo} to the matching hover mode.
     */
    public class LayoutStateChangeCallback implements Consumer<WindowLayoutInfo> {

        @Override
        public void accept(WindowLayoutInfo newLayoutInfo) {
            // An update with no display features returns without touching the state, and
            // non-folding features are skipped. With several folding features, each is applied in
            // turn, so the last one decides the final hover flag.
            List<DisplayFeature> list = newLayoutInfo.getDisplayFeatures();
            if (list.size() == 0) {
                return;
            }
            for (DisplayFeature displayFeature : list) {
                if (displayFeature instanceof FoldingFeature) {
                    FoldingFeature foldingFeature = (FoldingFeature) displayFeature;
                    if (isHalfOpenedHorizontal(JetpackHoverModeState.this, foldingFeature)) {
                        enterTabletopMode(foldingFeature);
                        continue;
                    }
                    if (isHalfOpenedVertical(JetpackHoverModeState.this, foldingFeature)) {
                        enterBookMode(foldingFeature);
                        continue;
                    }
                    enterNormalMode(foldingFeature);
                }
            }
        }
    }
}
