/*
 * Hover source driven by the androidx window layout library. Lifecycle callbacks create a callback
 * adapter on create, subscribe to window layout info on start, and unsubscribe and clear the
 * current state on stop. Each layout update is scanned for folding features: a half-opened fold,
 * horizontal or vertical, means hover, and anything else means normal. updateHoverState then
 * notifies observers only on the first state or when the hover flag flips. The angle is never set
 * here and stays 0.
 */
package hover;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Consumer;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import java.util.Iterator;
import java.util.List;

import app.mvp.LifecycleCallbacks;

import rxui.util.RxuiLog;

public class JetpackHoverModeState extends BaseHoverModeState {
    /**
     * Context held by this subclass; the base class's context field is left unset, and every
     * lookup here uses this one.
     */
    public Context context3;
    public HoverState hoverState;
    public LifecycleCallbacks lifecycleListener;

    /**
     * A single callback instance is kept so the same object can be passed to both add and remove
     * listener calls.
     */
    public final WindowLayoutCallback windowLayoutCallback = new WindowLayoutCallback();

    public WindowInfoTrackerCallbackAdapter windowLayoutAdapter;

    public JetpackHoverModeState(Context ctx) {
        context3 = ctx;
        initHoverMode();
    }

    @Override
    public HoverState getView() {
        return hoverState;
    }

    @Override
    public void initHoverMode() {
        super.initHoverMode();
        // Order matters: onCreate must have built the adapter before onStart and onStop use it.
        lifecycleListener = new LifecycleCallbacks() {
            @Override
            public void onCreate() {
                RxuiLog.debug("JetpackHoverModeState", "onCreate");
                windowLayoutAdapter = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(JetpackHoverModeState.this.context3));
            }

            @Override
            public void onStart() {
                RxuiLog.debug("JetpackHoverModeState", "onStart");
                Activity activity = findActivity(context3);
                if (activity == null) {
                    RxuiLog.error("JetpackHoverModeState", "addLifecycleFragment activity is null");
                    return;
                }
                // The executor runs each update directly on the thread that delivers it, without
                // handing it to another thread.
                windowLayoutAdapter.addWindowLayoutInfoListener(activity, command -> command.run(), windowLayoutCallback);
            }

            @Override
            public void onStop() {
                RxuiLog.debug("JetpackHoverModeState", "onStop");
                windowLayoutAdapter.removeWindowLayoutInfoListener(windowLayoutCallback);
                // Clearing the state makes the first layout update after the next start count as
                // new and notify observers again.
                hoverState = null;
            }
        };
        addLifecycleFragment(context3, lifecycleListener);
    }

    public class WindowLayoutCallback implements Consumer<WindowLayoutInfo> {

        @Override
        public void accept(WindowLayoutInfo windowLayoutInfo) {
            List<DisplayFeature> displayFeatures = windowLayoutInfo.getDisplayFeatures();
            // An update without display features keeps the previous hover state and sends nothing.
            if (displayFeatures.size() == 0) return;
            Iterator<DisplayFeature> iterable = displayFeatures.iterator();
            while (iterable.hasNext()) {
                DisplayFeature next = iterable.next();
                if (next instanceof FoldingFeature) {
                    FoldingFeature foldingFeature = (FoldingFeature) next;
                    // Tabletop (horizontal) and book (vertical) postures are both reported as
                    // hover=true; a flat fold or any other state goes to normal. Each folding
                    // feature in the list is handled in turn, so with several features the last
                    // one decides.
                    if (isHorizontalHalfOpened(foldingFeature)) {
                        enterTabletopMode(foldingFeature);
                        continue;
                    }

                    if (isVerticalHalfOpened(foldingFeature)) {
                        enterBookMode(foldingFeature);
                        continue;
                    }

                    enterNormalMode(foldingFeature);
                }
            }

        }
    }

    public void enterBookMode(FoldingFeature foldingFeature) {
        RxuiLog.debug("JetpackHoverModeState", "enterBookMode : " + foldingFeature);
        updateHoverState(new HoverState().setHover(true).setFoldingFeature(foldingFeature));
    }

    public void enterTabletopMode(FoldingFeature foldingFeature) {
        RxuiLog.debug("JetpackHoverModeState", "enterTabletopMode : " + foldingFeature);
        updateHoverState(new HoverState().setHover(true).setFoldingFeature(foldingFeature));
    }

    public void enterNormalMode(FoldingFeature foldingFeature) {
        RxuiLog.debug("JetpackHoverModeState", "enterNormalMode : " + foldingFeature);
        updateHoverState(new HoverState().setHover(false).setFoldingFeature(foldingFeature));
    }

    /**
     * A null feature is never half-opened.
     */
    public final boolean isVerticalHalfOpened(FoldingFeature foldingFeature) {
        if (foldingFeature != null)
            return foldingFeature.getState() == FoldingFeature.State.HALF_OPENED && foldingFeature.getOrientation() == FoldingFeature.Orientation.VERTICAL;
        return false;
    }

    public final boolean isHorizontalHalfOpened(FoldingFeature foldingFeature) {
        if (foldingFeature != null)
            return foldingFeature.getState() == FoldingFeature.State.HALF_OPENED && foldingFeature.getOrientation() == FoldingFeature.Orientation.HORIZONTAL;
        return false;
    }

    /**
     * The first update always creates a state and notifies. After that, only a flip of the hover
     * flag notifies, and the folding feature is replaced only then. Example: the state is
     * hover=true and a second half-opened feature arrives, so nothing changes; a flat feature then
     * sets hover=false and fires notifyHoverState once.
     */
    public void updateHoverState(HoverState state) {
        if (this.hoverState == null) {
            this.hoverState = new HoverState();
            hoverState.setHover(state.isHover()).setFoldingFeature(state.getFoldingFeature());
            notifyHoverState(hoverState);
        } else if (hoverState.isHover() != state.isHover()) {
            hoverState.setHover(state.isHover()).setFoldingFeature(state.getFoldingFeature());
            notifyHoverState(hoverState);
        }
    }
}
