/*
 * Shared base for hover-mode sources on foldable screens. A factory picks the concrete source from
 * the display feature type. Observers registered through setObserver receive each hover change
 * through detachView and each angle change through attachView. Subclasses hook into the host
 * activity's lifecycle by adding callbacks to a single headless fragment stored under a fixed tag,
 * and start or stop listening from those callbacks.
 */
package hover;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.ArraySet;

import java.util.Iterator;

import app.mvp.LifecycleCallbacks;
import app.mvp.ViewAttacher;
import app.mvp.ViewProvider;

import responsive.DisplayManager2;

import rxui.util.RxuiLog;

/**
 * hover模式状态支撑类
 */
public abstract class BaseHoverModeState implements ViewProvider {

    public Context context;
    public ArraySet<ViewAttacher> listeners = new ArraySet<>();

    /**
     * Only the feature type "flip" gets the window-layout-based source; any other type, including
     * null, gets the hinge-sensor source.
     */
    public static ViewProvider createHoverModeState(Context ctx) {
        if (TextUtils.equals("flip", DisplayManager2.getInstance().getFeatureType())) {
            return new JetpackHoverModeState(ctx);
        } else {
            return new VivoHoverModeState(ctx);
        }
    }

    @Override
    public void setObserver(ViewAttacher viewAttacher) {
        // The ArraySet, together with this check, means a given observer is notified at most once
        // per event, however often it registers.
        if (!listeners.contains(viewAttacher)) {
            listeners.add(viewAttacher);
            RxuiLog.debug("BaseHoverModeState", "addHoverStateListener hoverStateListener : " + viewAttacher + " , size : " + listeners.size());
        }
    }

    /**
     * 添加fragment
     */
    public void addLifecycleFragment(Context context, final LifecycleCallbacks lifecycleListener) {
        // Walks the context wrappers to the activity; an application or service context yields
        // null, and then no lifecycle hook is installed.
        final Activity activity = findActivity(context);
        if (activity == null) {
            RxuiLog.error("BaseHoverModeState", "addLifecycleFragment activity is null");
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        LifecycleFragment current = (LifecycleFragment) fm.findFragmentByTag("rxui_lifecycle_fragment");
        // A new fragment calls the listener's onCreate itself when it is created. A fragment that
        // already exists is past that point, so onCreate is called directly here instead. onStart
        // comes only at the fragment's next start. commitAllowingStateLoss lets the add go through
        // even after the activity has saved its state.
        if (current == null) {
            RxuiLog.debug("BaseHoverModeState", "addLifecycleFragment current is null");
            current = new LifecycleFragment();
            current.addLifecycleListener(lifecycleListener);
            fm.beginTransaction().add(current, "rxui_lifecycle_fragment").commitAllowingStateLoss();
        } else {
            current.addLifecycleListener(lifecycleListener);
            lifecycleListener.onCreate();
        }
    }

    /**
     * Recursion follows getBaseContext through nested wrappers until it reaches an Activity or
     * something that is not a wrapper.
     */
    public Activity findActivity(Context ctx) {
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        } else if (ctx instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) ctx).getBaseContext());
        }
        return null;
    }

    public void initHoverMode() {
        RxuiLog.debug("BaseHoverModeState", "initHoverMode");
    }

    /**
     * Despite the name, observers get this through detachView; it is the channel for changes to
     * the hover flag.
     */
    public void notifyHoverState(HoverState hoverState) {
        int size = listeners.size();
        RxuiLog.debug("BaseHoverModeState", "notifyHoverState ---- " + hoverState);
        if (size > 0) {
            Iterator<ViewAttacher> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ViewAttacher next = iterator.next();
                next.detachView(hoverState);
            }
        }
    }

    /**
     * Observers get angle-level updates through attachView, as opposed to the hover-flag changes
     * sent by notifyHoverState.
     */
    public void notifyHoverStateAngle(HoverState hoverState) {
        int size = listeners.size();
        RxuiLog.debug("BaseHoverModeState", "notifyHoverStateAngle : " + hoverState);
        if (size > 0) {
            Iterator<ViewAttacher> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ViewAttacher next = iterator.next();
                next.attachView(hoverState);
            }
        }
    }
}
