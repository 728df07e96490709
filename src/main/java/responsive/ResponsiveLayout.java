/*
 * A FrameLayout that, on window attach and on configuration change, fetches fresh DeviceInfo2 from
 * the DisplayManager2 singleton for the bound activity and spreads it. The info goes first to
 * DisplayManager2, then to the ResponseDispatcher, then to the activity and its fragments, and
 * last to the dispatcher's onUpdate. Fragments are walked depth-first through their child
 * managers, support or platform, and each one implementing ResponsiveListener is told. The
 * activity and dispatcher are whatever attachListener last set; while the activity is null, no
 * activity or fragment is notified.
 */
package responsive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import hover.HoverState;
import rxui.core.ResponseDispatcher;
import rxui.util.RxuiLog;

import java.util.List;

public class ResponsiveLayout extends FrameLayout {

    /**
     * Gets handleResponse on each notification and onUpdate when updateListener is true; may be
     * null.
     */
    public ResponseDispatcher listener;
    public Activity activity;
    /**
     * Last hover state seen; onConfigurationChanged copies it into refreshed info so it survives
     * the refresh.
     */
    public HoverState hoverState;

    public ResponsiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * DisplayManager2 is updated before any listener, so listeners reading it see the new info.
     */
    public final void notifyDisplayChanged(DeviceInfo2 deviceInfo2) {
        DisplayManager2.getInstance().dispatchDeviceInfo(deviceInfo2);


        if (listener != null) {
            listener.handleResponse(deviceInfo2);
        }
        onDeviceInfoChanged(deviceInfo2);
    }

    /**
     * A fragment is notified even if not added, but its children are visited only when it is
     * added.
     */
    public final void dispatchToSupportFragments(Fragment fragment, DeviceInfo2 deviceInfo2) {
        if (fragment instanceof ResponsiveListener) {
            ResponsiveListener responsiveListener = (ResponsiveListener) fragment;
            responsiveListener.onDeviceInfoChanged(deviceInfo2);
        }

        if (!fragment.isAdded()) {
            return;
        }

        FragmentManager supportFragmentManager = fragment.getChildFragmentManager();
        if (supportFragmentManager != null) {
            List<Fragment> fragments = supportFragmentManager.getFragments();
            // An empty or null child list ends this branch of the walk.
            if (fragments == null || fragments.size() <= 0) {
                return;
            }
            for (Fragment item : fragments) {
                dispatchToSupportFragments(item, deviceInfo2);
            }
        }
    }

    /**
     * Overridable hook; the default passes true so the dispatcher's onUpdate also fires.
     */
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo2) {
        onDisplayChanged(deviceInfo2, true);
    }

    public void onDisplayChanged(DeviceInfo2 deviceInfo2, boolean updateListener) {
        // With null info nothing is notified and hoverState keeps its old value.
        if (deviceInfo2 == null) {
            RxuiLog.warn("ResponsiveLayout", "onDisplayChanged deviceInfo is null!");
            return;
        }
        // Reference comparison; the field is updated and logged only when the state differs.
        if (hoverState != deviceInfo2.getHoverState()) {
            hoverState = deviceInfo2.getHoverState();
            RxuiLog.verbose("ResponsiveLayout", "onDisplayChanged hoverState : " + hoverState);
        }

        if (activity != null) {
            if (activity instanceof ResponsiveListener) {
                ResponsiveListener responsiveListener = (ResponsiveListener) activity;
                responsiveListener.onDeviceInfoChanged(deviceInfo2);
            }

            // Set before the support lookup, so a FragmentActivity never falls back to platform
            // fragments, even if its support walk throws.
            boolean isSupport = false;
            try {
                FragmentManager fragmentManager;
                if (activity instanceof FragmentActivity) {
                    isSupport = true;
                    fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                    if (fragmentManager != null) {
                        List<Fragment> fragments = fragmentManager.getFragments();
                        if (fragments != null && fragments.size() > 0) {
                            for (Fragment item : fragments) {
                                // Null entries in the top-level list are skipped.
                                if (item == null) {
                                    continue;
                                }
                                dispatchToSupportFragments(item, deviceInfo2);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any Throwable from the support walk, including from a fragment's callback, is
                // logged and swallowed, so onUpdate still runs.
                RxuiLog.debug("ResponsiveLayout", "onDisplayChanged e : " + e);
            } finally {
                // Only activities that are not FragmentActivity reach this walk; it is outside the
                // try, so its exceptions propagate.
                if (!isSupport) {
                    android.app.FragmentManager fragmentManager = activity.getFragmentManager();
                    if (fragmentManager != null) {
                        List<android.app.Fragment> fragments = fragmentManager.getFragments();
                        if (fragments != null && fragments.size() > 0) {
                            for (android.app.Fragment item : fragments) {
                                if (item == null) {
                                    continue;
                                }
                                dispatchToFragments(item, deviceInfo2);
                            }
                        }
                    }
                }
            }
        }

        // Fires after every fragment has been told, and is skipped when updateListener is false.
        if (listener != null && updateListener) {
            listener.onUpdate(this, deviceInfo2);
        }
    }

    /**
     * Same depth-first walk as dispatchToSupportFragments, for platform android.app fragments.
     */
    public final void dispatchToFragments(android.app.Fragment fragment, DeviceInfo2 deviceInfo2) {
        if (fragment instanceof ResponsiveListener) {
            ResponsiveListener responsiveListener = (ResponsiveListener) fragment;
            responsiveListener.onDeviceInfoChanged(deviceInfo2);
        }

        if (!fragment.isAdded()) {
            return;
        }

        android.app.FragmentManager fragmentManager = fragment.getChildFragmentManager();
        if (fragmentManager != null) {
            List<android.app.Fragment> fragments = fragmentManager.getFragments();
            if (fragments == null || fragments.size() <= 0) {
                return;
            }
            for (android.app.Fragment item : fragments) {
                dispatchToFragments(item, deviceInfo2);
            }
        }
    }

    /**
     * Only stores the references; nothing is dispatched until the next attach or configuration
     * change.
     */
    public void attachListener(Activity activity, ResponseDispatcher listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        RxuiLog.verbose("ResponsiveLayout", "onAttachedToWindow ");

        // Every attach refreshes and dispatches, so a re-attached view is brought up to date.
        DeviceInfo2 deviceInfo2 = DisplayManager2.getInstance().refreshDeviceInfo(activity);
        notifyDisplayChanged(deviceInfo2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DeviceInfo2 deviceInfo2 = DisplayManager2.getInstance().refreshDeviceInfo(activity);
        // Keeping the tracked hover state means onDisplayChanged sees no hover change from a
        // configuration change alone.
        deviceInfo2.setHoverState(hoverState);
        notifyDisplayChanged(deviceInfo2);
    }

}
