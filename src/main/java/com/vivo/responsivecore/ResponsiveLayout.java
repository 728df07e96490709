/*
 * Keeps views and fragments informed of the device's display state. On window attachment and on
 * each configuration change, the layout asks the DeviceInfoManager singleton for a DeviceInfo
 * built from its activity and stores it. It then hands the info to the AttrsDispatcher, to the
 * activity when it implements DisplayAware, and to every fragment tree under the activity, parents
 * before children. The activity and dispatcher come from setActivity, so it should run before
 * attachment for the first dispatch to include them. The hoverState field caches the last hover
 * state applied, and each DeviceInfo built on a configuration change receives it.
 */
package com.vivo.responsivecore;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.vivo.responsivecore.rxuiattrs.impl.AttrsDispatcher;
import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverState;
import com.vivo.rxui.util.LogUtils;

import java.util.List;

public class ResponsiveLayout extends FrameLayout {
    public HoverState hoverState;
    /**
     * While this is null, applyDeviceInfo skips activity and fragment dispatch and only tracks
     * hover state and attributes.
     */
    public Activity activity;
    public AttrsDispatcher attrsDispatcher;

    public ResponsiveLayout(Context context) {
        super(context);
    }

    public ResponsiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResponsiveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Attributes receive the info in two steps: the one-argument dispatchDeviceInfo here, then the
     * view-scoped form inside applyDeviceInfo, which dispatchDisplayChanged calls with attribute
     * dispatch on.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.debug("ResponsiveLayout", "onAttachedToWindow ");
        DeviceInfoManager manager = DeviceInfoManager.getInstance();
        DeviceInfo deviceInfo = manager.createDeviceInfo(activity);
        manager.store(deviceInfo);
        DeviceInfoManager.getInstance().store(deviceInfo);

        if (attrsDispatcher != null) {
            attrsDispatcher.dispatchDeviceInfo(deviceInfo);
        }

        dispatchDisplayChanged(deviceInfo);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DeviceInfoManager manager = DeviceInfoManager.getInstance();
        DeviceInfo deviceInfo = manager.createDeviceInfo(activity);
        manager.store(deviceInfo);
        // Unlike attachment, the hover state this layout last recorded is set on the fresh
        // DeviceInfo before anything is dispatched.
        deviceInfo.setHoverState(hoverState);
        DeviceInfoManager.getInstance().store(deviceInfo);

        if (attrsDispatcher != null) {
            attrsDispatcher.dispatchDeviceInfo(deviceInfo);
        }

        dispatchDisplayChanged(deviceInfo);
    }

    public void dispatchDisplayChanged(DeviceInfo deviceInfo) {
        applyDeviceInfo(deviceInfo, true);
    }

    /**
     * The order is activity, then fragments, then attributes when isDispatchAttr is true; an
     * exception from the activity's own onDisplayChanged lies outside the try and reaches the
     * caller.
     */
    public void applyDeviceInfo(DeviceInfo deviceInfo, boolean isDispatchAttr) {
        if (deviceInfo == null) {
            LogUtils.warn("ResponsiveLayout", "onDisplayChanged deviceInfo is null!");
            return;
        }
        if (hoverState != deviceInfo.getHoverState()) {
            hoverState = deviceInfo.getHoverState();
            LogUtils.debug("ResponsiveLayout", "onDisplayChanged hoverState : " + hoverState);
        }
        if (activity != null) {
            if (activity instanceof DisplayAware) {
                ((DisplayAware) activity).onDisplayChanged(deviceInfo);
            }
            // Set before the support manager is read, so if the androidx walk throws, the finally
            // block still skips the platform fragments.
            boolean foundSupport = false;
            try {
                if (activity instanceof FragmentActivity) {
                    foundSupport = true;
                    androidx.fragment.app.FragmentManager manager =
                            ((FragmentActivity) activity).getSupportFragmentManager();
                    if (manager != null) {
                        List<androidx.fragment.app.Fragment> fragments = manager.getFragments();
                        if (fragments != null && fragments.size() > 0) {
                            for (androidx.fragment.app.Fragment frag : fragments) {
                                if (frag == null) {
                                    continue;
                                }
                                dispatchToFragment(frag, deviceInfo);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any Throwable in the androidx walk, including one from a fragment's
                // onDisplayChanged, is only logged, and fragments after it go unnotified.
                LogUtils.error("ResponsiveLayout", "onDisplayChanged e : " + e);
            } finally {
                if (!foundSupport) {
                    android.app.FragmentManager fragmentManager = activity.getFragmentManager();
                    // Platform FragmentManager.getFragments exists only from API 26, so older
                    // non-support activities notify no fragments.
                    if (fragmentManager != null && Build.VERSION.SDK_INT >= 26) {
                        List<android.app.Fragment> fragments = fragmentManager.getFragments();
                        if (fragments != null && fragments.size() > 0) {
                            for (android.app.Fragment frag : fragments) {
                                if (frag == null) {
                                    continue;
                                }
                                dispatchToFragment(frag, deviceInfo);
                            }
                        }
                    }
                }
            }
        }
        // Passing false re-applies device info to the activity and fragments without another push
        // to the attribute dispatcher.
        if (attrsDispatcher != null && isDispatchAttr) {
            attrsDispatcher.dispatchDeviceInfo(this, deviceInfo);
        }
    }

    public void setActivity(Activity activity, AttrsDispatcher dispatcher) {
        this.activity = activity;
        this.attrsDispatcher = dispatcher;
    }

    /**
     * The fragment is notified even when not added, but its children are walked only when it is
     * added and, for platform fragments, only on API 26 or later.
     */
    public final void dispatchToFragment(android.app.Fragment f, DeviceInfo deviceInfo) {
        if (f instanceof DisplayAware) {
            ((DisplayAware) f).onDisplayChanged(deviceInfo);
        }

        if (!f.isAdded()) {
            return;
        }

        FragmentManager childFragmentManager = f.getChildFragmentManager();
        if (childFragmentManager != null && Build.VERSION.SDK_INT >= 26) {
            List<Fragment> childFragments = childFragmentManager.getFragments();
            if (childFragments != null && childFragments.size() > 0) {
                for (Fragment childFragment : childFragments) {
                    dispatchToFragment(childFragment, deviceInfo);
                }
            }
        }
    }

    /**
     * No API check here, because the androidx child manager's getFragments works on every level.
     */
    public final void dispatchToFragment(androidx.fragment.app.Fragment f, DeviceInfo deviceInfo) {
        if (f instanceof DisplayAware) {
            ((DisplayAware) f).onDisplayChanged(deviceInfo);
        }

        if (!f.isAdded()) {
            return;
        }
        androidx.fragment.app.FragmentManager childFragmentManager = f.getChildFragmentManager();
        if (childFragmentManager != null) {
            List<androidx.fragment.app.Fragment> childFragments = childFragmentManager.getFragments();
            if (childFragments != null && childFragments.size() > 0) {
                for (androidx.fragment.app.Fragment childFragment : childFragments) {
                    dispatchToFragment(childFragment, deviceInfo);
                }
            }
        }
    }

}
