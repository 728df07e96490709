/*
 * Reports which screen holds the focused window to a WindowFocuseCallback, through one of two
 * observer paths. The new path registers an IVivoFocusedWindowObserver with the cast manager from
 * ApiFactory. The old path registers an ICarWindowObserver on the window manager service, reached
 * by reflection. Both stubs share tempId so that only changes in screen id are logged, yet they
 * pass every notification to the callback. Each stop method unregisters the stub that its start
 * method stored.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import android.content.Context;
import android.os.IBinder;

import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.monitor.callback.WindowFocuseCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vivo.app.car.ICarWindowObserver;
import vivo.app.vivocast.IVivoFocusedWindowObserver;

public class WindowFocuseMonitor<T,E> extends AbsMonitor<T, WindowFocuseCallback> {

    private static final String TAG = "WindowFocuseMonitor";
    private WindowFocuseCallback callback;
    private IVivoFocusedWindowObserver newStub;
    private ICarWindowObserver oldStub;
    /**
     * Last screen id seen by either stub. It starts at 0, so an initial report of screen 0 is not
     * logged. For reports 0, 2, 2, 1, only 2 and 1 are logged, while the callback runs four times.
     */
    private int tempId;

    @Override
    public WindowFocuseCallback geteCallback() {
        return this.callback;
    }

    @Override
    public void setCallback(WindowFocuseCallback callback) {
        this.callback = callback;
    }

    public WindowFocuseMonitor(WindowFocuseCallback callback) {
        super(callback);
    }

    /**
     * Gets the window service binder from ServiceManager.getService, wraps it with
     * IWindowManager.Stub.asInterface, then finds and calls registerCarWindowObserver on the
     * result. Every step is reflective and repeated on each call, with nothing cached. The four
     * checked reflection exceptions are printed and logged, so a missing class or method ends
     * registration quietly. Unchecked exceptions are not caught and reach the caller.
     */
    private void registerCarWindowObserver(ICarWindowObserver observer) {
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerClass.getDeclaredMethod("getService", String.class);
            Object object = getServiceMethod.invoke(null, Context.WINDOW_SERVICE);
            Class<?> iWindowManagerStubClass = Class.forName("android.view.IWindowManager$Stub");
            Method asInterfaceMethod = iWindowManagerStubClass.getMethod("asInterface", IBinder.class);
            asInterfaceMethod.setAccessible(true);

            Object iWindowManager = asInterfaceMethod.invoke(null, new Object[]{object});
            Method registerCarWindowObserver = iWindowManager.getClass().getMethod("registerCarWindowObserver", ICarWindowObserver.class);
            registerCarWindowObserver.setAccessible(true);
            registerCarWindowObserver.invoke(iWindowManager,observer);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        }
    }

    /**
     * Same lookup chain as registerCarWindowObserver, but it resolves unregisterCarWindowObserver.
     * The local named registerCarWindowObserver holds that unregister method.
     */
    private void unRegisterCarWindowObserver(ICarWindowObserver observer) {
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerClass.getDeclaredMethod("getService", String.class);
            Object object = getServiceMethod.invoke(null, Context.WINDOW_SERVICE);
            Class<?> iWindowManagerStubClass = Class.forName("android.view.IWindowManager$Stub");
            Method asInterfaceMethod = iWindowManagerStubClass.getMethod("asInterface", IBinder.class);
            asInterfaceMethod.setAccessible(true);

            Object iWindowManager = asInterfaceMethod.invoke(null, new Object[]{object});
            Method registerCarWindowObserver = iWindowManager.getClass().getMethod("unregisterCarWindowObserver", ICarWindowObserver.class);
            registerCarWindowObserver.setAccessible(true);
            registerCarWindowObserver.invoke(iWindowManager,observer);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void startNew() {
        // A new stub is built on every call and replaces newStub, so stopNew can only unregister
        // the most recently registered one.
        newStub = new IVivoFocusedWindowObserver.Stub() {
            @Override
            public void windowFocusedStateChanged(int screenId) {
                if (tempId != screenId) {
                    tempId = screenId;
                    CastLog.d(TAG, "new windowFocusedStateChanged " + screenId);
                }
                if (callback != null) {
                    callback.windowFocusedStateChanged(screenId);
                }
            }
        };
        ApiFactory.getCastManager().registerVivoFocusedWindowObserver(newStub);
        CastLog.logAlways(TAG, "start new WindowFocuseMonitor");
    }

    @Override
    public void startOld() {
        // Same body as the new-path stub; only the interface it implements differs, and it
        // likewise replaces oldStub on every call.
        oldStub = new ICarWindowObserver.Stub() {
            @Override
            public void windowFocusedStateChanged(int screenId) {
                if (tempId != screenId) {
                    tempId = screenId;
                    CastLog.d(TAG, "new windowFocusedStateChanged " + screenId);
                }
                if (callback != null) {
                    callback.windowFocusedStateChanged(screenId);
                }
            }
        };
        registerCarWindowObserver(oldStub);
        CastLog.logAlways(TAG, "start old WindowFocuseMonitor");
    }

    @Override
    public void stopNew() {
        // Returns early when no stub was ever built. The stub stays in the field after it is
        // unregistered.
        if (newStub == null) return;
        ApiFactory.getCastManager().unregisterVivoFocusedWindowObserver(newStub);
    }

    @Override
    public void stopOld() {
        if (oldStub == null) return;
        unRegisterCarWindowObserver(oldStub);
    }
}
