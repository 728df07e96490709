/*
 * Reapplies configuration-dependent view attributes to whole view trees when the device
 * configuration changes. One shared callback object is created lazily on first use and registered
 * with the application context. It holds the decor views of activities, dialogs and windows in a
 * weak set, so they can still be collected. A configuration change cancels any pending run and
 * posts a new one to the main thread after 100 ms. That run refreshes the device config once, then
 * walks each stored tree depth-first, passing every view to ConfigAttrParser with the night-mode
 * and screen-info flags.
 */
package com.torviria.resmap;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torviria.core.utils.LogUtils;
import com.torviria.resmap.attr.ConfigAttrParser;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.map.DeviceResMap;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ConfigMonitor {
    private static volatile ConfigMonitor sInstance;
    /**
     * Both flags default to true and are read at each apply, so changing them affects only later
     * refreshes.
     */
    private boolean mAdapterScreenInfo = true;
    private boolean mAdapterNightMode = true;

    public static ConfigMonitor get() {
        if (sInstance == null) {
            synchronized (ConfigMonitor.class) {
                if (sInstance == null) {
                    sInstance = new ConfigMonitor();
                }
            }
        }
        return sInstance;
    }

    private void applySubView(View view) {
        ConfigAttrParser.onConfigurationChanged(view, mAdapterNightMode, mAdapterScreenInfo);
    }

    /**
     * Handles the group itself before its children and recurses into nested groups, so every view
     * in the tree is visited once, parents first.
     */
    private void applyViewGroup(ViewGroup group) {
        int childCount = group.getChildCount();
        applySubView(group);
        for (int i = 0; i < childCount; i++) {
            View childAt = group.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                applyViewGroup((ViewGroup) childAt);
            } else {
                applySubView(childAt);
            }
        }
    }

    private ConfigMonitor.WeakComponentCallbacks componentCallbacks = null;

    private WeakComponentCallbacks getComponentCallback(Context context) {
        initConfigChange(context);
        return componentCallbacks;
    }

    /**
     * 弱引用持有View，在配置变化时重新应用属性
     */
    public static class WeakComponentCallbacks implements ComponentCallbacks {
        /**
         * Backed by a WeakHashMap, so a stored decor view drops out of the set once nothing else
         * references it, even without removeView.
         */
        private final Set<View> viewCollections = Collections.newSetFromMap(new WeakHashMap<>());
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Runnable configRun = new Runnable() {
            @Override
            public void run() {
                boolean isRefresh = false;
                for (View view : viewCollections) {
                    if (view != null) {
                        // Device config is refreshed once per run, using the first non-null view's
                        // context, before any tree is reapplied.
                        if (!isRefresh) {
                            DeviceResMap.get(view.getContext()).refreshDeviceConfig(view.getContext());
                            isRefresh = true;
                        }
                        ConfigMonitor.get().applyConfig(view);
                    }
                }
            }
        };


        public void addView(View view) {
            viewCollections.add(view);
        }

        public void removeView(View view) {
            viewCollections.remove(view);
        }

        private WeakComponentCallbacks() {
            super();
        }

        @Override
        public void onConfigurationChanged(Configuration configuration) {
            // Debounces bursts, so several calls within 100 ms lead to one run. The configuration
            // argument is ignored, which is why refreshConfig can pass null.
            this.mainHandler.removeCallbacks(configRun);
            this.mainHandler.postDelayed(configRun, 100L);
        }

        /**
         * 立即刷新，需要外部控制时机和状况
         */
        public void refreshImmediately() {
            // Unlike the posted run, this refreshes the device config for every stored view and
            // runs on the calling thread.
            for (View view : viewCollections) {
                if (view != null) {
                    DeviceResMap.get(view.getContext()).refreshDeviceConfig(view.getContext());

                    ConfigMonitor.get().applyConfig(view);
                }
            }
        }

        @Override
        public void onLowMemory() {

        }
    }


    public ConfigMonitor() {
        this.componentCallbacks = null;
    }

    /**
     * Synchronized so that concurrent first calls create and register only one callback; with a
     * null context the field stays null. A registration failure is logged, but the callback is
     * still kept and can hold views and be refreshed manually.
     */
    private synchronized void initConfigChange(Context context) {
        if (this.componentCallbacks == null && context != null) {
            Context applicationContext = context.getApplicationContext();
            this.componentCallbacks = new ConfigMonitor.WeakComponentCallbacks();
            if (applicationContext != null) {
                try {
                    applicationContext.registerComponentCallbacks(this.componentCallbacks);
                } catch (Exception e) {
                    LogUtils.error("ConfigMonitor", "registerComponentCallbacks error=", e);
                }
            }

        }
    }

    public void applyConfig(View view) {
        if (view instanceof ViewGroup) {
            applyViewGroup((ViewGroup) view);
        } else {
            applySubView(view);
        }
    }

    public void onDialogCreate(Dialog dialog) {
        Window window = dialog != null ? dialog.getWindow() : null;
        View decorView = window != null ? window.getDecorView() : null;
        if (decorView != null) {
            this.getComponentCallback(decorView.getContext()).addView(decorView);
        }
    }

    public void onWindowCreate(Window window) {
        View decorView = window != null ? window.getDecorView() : null;
        if (decorView != null) {
            this.getComponentCallback(decorView.getContext()).addView(decorView);
        }
    }

    /**
     * 通过WeakReference监听的手动刷新，这里会回到主线程
     */
    public void refreshConfig() {
        // Does nothing until one of the register or create methods has created the callback.
        if (this.componentCallbacks != null)
            this.componentCallbacks.onConfigurationChanged(null);
    }

    /**
     * 通过WeakReference监听的立即刷新，需要外部控制时机和状况
     */
    public void refreshConfigImmediately() {
        if (this.componentCallbacks != null)
            this.componentCallbacks.refreshImmediately();
    }

    public void registerConfigChange(Context context) {
        Activity activity = ParserUtil.getActivity(context);
        // Activities that are finishing or destroyed are skipped, so their decor view is never
        // stored.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || activity.getWindow() == null)
            return;
        View decorView = activity.getWindow().getDecorView();
        WeakComponentCallbacks weakComponentCallbacks = this.getComponentCallback(context);
        weakComponentCallbacks.addView(decorView);
    }

    public void setAdapterNightMode(boolean adapterNightMode) {
        mAdapterNightMode = adapterNightMode;
    }

    public void setAdapterScreenInfo(boolean adapterScreenInfo) {
        mAdapterScreenInfo = adapterScreenInfo;
    }


    public void unregisterConfigChange(Context context) {
        Activity activity = ParserUtil.getActivity(context);
        // There is no finishing check here, so a decor view can still be removed while its
        // activity is closing. Calling this first still creates and registers the shared callback.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        WeakComponentCallbacks weakComponentCallbacks = this.getComponentCallback(context);
        weakComponentCallbacks.removeView(decorView);
    }
}
