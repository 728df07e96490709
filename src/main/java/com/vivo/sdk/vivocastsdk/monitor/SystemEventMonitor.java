/*
 * Forwards system events such as display state, power mode, password mode, secure task and custom
 * actions to one SystemEventCallback, through whichever registration the platform accepts.
 * startNew registers a fresh stub with the cast manager. startOld chooses by API level: on any
 * level but R it first tries registering a second stub through SecureUtil and, only if that call
 * fails, falls back to a settings observer for power mode plus a secure-window callback; on R it
 * installs an IRemoteCallback that carries custom actions. Every forwarder reads the shared
 * callback field and drops the event when it is null, and the stop methods release what the stub
 * and observer fields record.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.IRemoteCallback;
import android.os.RemoteException;
import android.provider.Settings;

import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.monitor.callback.SystemEventCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.ContextUtil;
import com.vivo.sdk.vivocastsdk.utils.SecureUtil;

import java.lang.reflect.Method;

import vivo.app.IVivoSecureWindowCallback;
import vivo.app.vivocast.IVivoSystemEventCallback;

public class SystemEventMonitor<T> extends AbsMonitor<T, SystemEventCallback> {
    private static final String TAG = "SystemEventMonitor";
    /**
     * Read by every stub on each event; SystemEventCallback is assignable to
     * IVivoSystemEventCallback, which is the type the forwarders call it through.
     */
    SystemEventCallback callback;
    /**
     * Set by startNew and unregistered by stopNew.
     */
    IVivoSystemEventCallback.Stub newStub;
    /**
     * Secure-window callback, created only when the non-R registration through SecureUtil fails.
     */
    IVivoSecureWindowCallback.Stub oldStub;
    /**
     * Typed with vivo.app.IVivoSystemEventCallback, a different interface from the imported one of
     * the same simple name; created on every non-R startOld before the registration attempt.
     */
    vivo.app.IVivoSystemEventCallback.Stub oldStubForPad;
    /**
     * Watches the secure setting KEY_SCREEN_ALWAYS_ON; registered only on the non-R fallback path.
     */
    ContentObserver oldSettingsObserver;

    /**
     * Used only when running on API level R, where custom actions arrive as IRemoteCallback
     * results.
     */
    IRemoteCallback.Stub
            old11Stub;

    @Override
    public SystemEventCallback geteCallback() {
        return callback;
    }

    @Override
    public void setCallback(SystemEventCallback eCallback) {
        this.callback = eCallback;
    }

    public SystemEventMonitor(SystemEventCallback callback) {
        super(callback);
    }

    /**
     * Resolves a system service by reflection: ServiceManager.getService(name) returns the raw
     * binder, and the static asInterface of typeName's nested Stub class wraps it, e.g. "activity"
     * with android.app.IActivityManager loads android.app.IActivityManager$Stub. Any failure in
     * loading, lookup or invocation is logged at debug level and yields null.
     */
    private IInterface getService(String name, String typeName) {
        try {
            Class<?> clazz = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = clazz.getDeclaredMethod("getService", new Class[]{String.class});
            IBinder binder = (IBinder) getServiceMethod.invoke(null, new Object[]{name});
            Class<?> stubClass = Class.forName(typeName + "$Stub");
            Method asInterfaceMethod = stubClass.getMethod("asInterface", new Class[]{IBinder.class});
            IInterface iInterface = (IInterface) asInterfaceMethod.invoke(null, new Object[]{binder});

            return iInterface;
        } catch (Exception e) {
            CastLog.d(TAG, "getServiceMethod err:" + e.getMessage());
        }
        return null;
    }

    public IInterface getActivityManager() {
        return getService("activity", "android.app.IActivityManager");
    }


    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Read with a default of 0; the observer treats only a stored 1 as power mode on.
     */
    private static final String KEY_SCREEN_ALWAYS_ON = "vscreen_always_on";

    @Override
    public void startNew() {

        // A new stub is built on each call and stored in newStub, which is the instance stopNew
        // later unregisters.
        newStub = new IVivoSystemEventCallback.Stub() {
            @Override
            public void customAction(Bundle data) throws RemoteException {
                CastLog.logAlways(TAG, "customAction");
                // Reading the field once into a local keeps the null check and the call on the
                // same reference even if setCallback changes it meanwhile; every forwarder in this
                // class repeats this.
                IVivoSystemEventCallback vivoSystemEventCallback = callback;
                if (vivoSystemEventCallback != null) {
                    vivoSystemEventCallback.customAction(data);
                }
            }

            @Override
            public void notifyDisplayStateChanged(boolean state) throws RemoteException {
                CastLog.logAlways(TAG, "notifyDisplayStateChanged:" + state);
                IVivoSystemEventCallback vivoSystemEventCallback = callback;
                if (vivoSystemEventCallback != null) {
                    vivoSystemEventCallback.notifyDisplayStateChanged(state);
                }
            }

            @Override
            public void notifyPowerModeChanged(boolean state) throws RemoteException {
                CastLog.logAlways(TAG, "notifyPowerModeChanged:" + state);
                IVivoSystemEventCallback vivoSystemEventCallback = callback;
                if (vivoSystemEventCallback != null) {
                    vivoSystemEventCallback.notifyPowerModeChanged(state);
                }
            }

            @Override
            public void notifyPwdMode(boolean isPwd) throws RemoteException {
                IVivoSystemEventCallback vivoSystemEventCallback = callback;
                if (vivoSystemEventCallback != null) {
                    vivoSystemEventCallback.notifyPwdMode(isPwd);
                }
            }

            @Override
            public void notifySnapshots() throws RemoteException {
                CastLog.logAlways(TAG, "notifySnapshots");
                IVivoSystemEventCallback vivoSystemEventCallback = callback;
                if (vivoSystemEventCallback != null) {
                    vivoSystemEventCallback.notifySnapshots();
                }
            }

            @Override
            public void notifyTaskSecure(boolean isSecure) throws RemoteException {
                CastLog.logAlways(TAG, "notifyTaskSecure:" + isSecure);
                IVivoSystemEventCallback vivoSystemEventCallback = callback;
                if (vivoSystemEventCallback != null) {
                    vivoSystemEventCallback.notifyTaskSecure(isSecure);
                }
            }

            @Override
            public void onTransitionEvent(int action, int eventType, int eventTransId, int moveType, int orientation, Bundle options) throws RemoteException {
                CastLog.logAlways(TAG, "onTransitionEvent");
                IVivoSystemEventCallback vivoSystemEventCallback = callback;
                if (vivoSystemEventCallback != null) {
                    // All six transition arguments are forwarded unchanged.
                    vivoSystemEventCallback.onTransitionEvent(action, eventType, eventTransId, moveType, orientation, options);
                }
            }

            @Override
            public void onWakeTimeout(long timeout) throws RemoteException {
                CastLog.logAlways(TAG, "onWakeTimeout");
                IVivoSystemEventCallback vivoSystemEventCallback = callback;
                if (vivoSystemEventCallback != null) {
                    vivoSystemEventCallback.onWakeTimeout(timeout);
                }
            }
        };
        ApiFactory.getCastManager().registerVivoSystemEventCallback(newStub);
        CastLog.logAlways(TAG, "start new registerVivoSystemEventCallback");
    }

    @Override
    public void startOld() {
        // VERSION_CODES.R is API level 30; every other level, older or newer, takes this branch.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.R) {
            oldStubForPad = new vivo.app.IVivoSystemEventCallback.Stub() {
                @Override
                public void customAction(Bundle data) throws RemoteException {
                    CastLog.logAlways(TAG, "customAction");
                    IVivoSystemEventCallback vivoSystemEventCallback = callback;
                    if (vivoSystemEventCallback != null) {
                        vivoSystemEventCallback.customAction(data);
                    }
                }

                @Override
                public void notifyDisplayStateChanged(boolean state) throws RemoteException {
                    CastLog.logAlways(TAG, "notifyDisplayStateChanged:" + state);
                    IVivoSystemEventCallback vivoSystemEventCallback = callback;
                    if (vivoSystemEventCallback != null) {
                        vivoSystemEventCallback.notifyDisplayStateChanged(state);
                    }
                }

                @Override
                public void notifyPowerModeChanged(boolean state) throws RemoteException {
                    CastLog.logAlways(TAG, "notifyPowerModeChanged:" + state);
                    IVivoSystemEventCallback vivoSystemEventCallback = callback;
                    if (vivoSystemEventCallback != null) {
                        vivoSystemEventCallback.notifyPowerModeChanged(state);
                    }
                }

                @Override
                public void notifyPwdMode(boolean isPwd) throws RemoteException {
                    IVivoSystemEventCallback vivoSystemEventCallback = callback;
                    if (vivoSystemEventCallback != null) {
                        vivoSystemEventCallback.notifyPwdMode(isPwd);
                    }
                }

                @Override
                public void notifyTaskSecure(boolean isSecure) throws RemoteException {
                    CastLog.logAlways(TAG, "notifyTaskSecure:" + isSecure);
                    IVivoSystemEventCallback vivoSystemEventCallback = callback;
                    if (vivoSystemEventCallback != null) {
                        vivoSystemEventCallback.notifyTaskSecure(isSecure);
                    }
                }
            };
            // When this registration succeeds the old path is complete, and neither the settings
            // observer nor the secure-window callback is created.
            if (SecureUtil.registerVivoSystemEventCallback(oldStubForPad).isMethodCallSuccess()) {
                return;
            }
            // new Handler() binds to the calling thread's Looper, so this fallback requires
            // startOld to run on a thread that has one; onChange is then delivered on that thread.
            oldSettingsObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);
                    CastLog.d(TAG, "ContentObserver: onchange");
                    // The setting is re-read on every change rather than taken from the Uri: a
                    // stored 1 reports power mode on, while 0, any other value or an unset key
                    // (default 0) reports off.
                    int powerMode = Settings.Secure.getInt(
                            ContextUtil.getApplication().getContentResolver(),
                            KEY_SCREEN_ALWAYS_ON, 0);
                    IVivoSystemEventCallback vivoSystemEventCallback = callback;
                    if (vivoSystemEventCallback != null) {
                        // Exceptions from the callback are printed and swallowed so they do not
                        // escape onChange.
                        try {
                            vivoSystemEventCallback.notifyPowerModeChanged(powerMode == 1 ? true : false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // notifyForDescendants is false, so only this exact settings Uri triggers the
            // observer.
            ContextUtil.getApplication().getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor(KEY_SCREEN_ALWAYS_ON), false,
                    oldSettingsObserver);

            oldStub = new IVivoSecureWindowCallback.Stub() {
                @Override
                public void notifyPwdMode(boolean isPwd) throws RemoteException {
                    IVivoSystemEventCallback vivoSystemEventCallback = callback;
                    if (vivoSystemEventCallback != null) {
                        vivoSystemEventCallback.notifyPwdMode(isPwd);
                    }
                }

                @Override
                public void notifySecureWindow(boolean isSecure) throws RemoteException {
                    CastLog.logAlways(TAG, "notifySecureWindow old:" + isSecure);
                    IVivoSystemEventCallback vivoSystemEventCallback = callback;
                    if (vivoSystemEventCallback != null) {
                        // The secure-window event is reported as notifyTaskSecure, the same method
                        // the registered stubs use for secure-task changes.
                        vivoSystemEventCallback.notifyTaskSecure(isSecure);
                    }
                }
            };
            SecureUtil.setSecureWindowCallback(oldStub);
            CastLog.logAlways(TAG, "start old registerVivoSystemEventCallback");
        } else {
            // On R only custom actions are delivered; each bundle sent through sendResult is
            // forwarded to customAction.
            old11Stub = new IRemoteCallback.Stub() {
                @Override
                public void sendResult(Bundle data) throws RemoteException {
                    CastLog.logAlways(TAG, "IRemoteCallback customAction");
                    IVivoSystemEventCallback vivoSystemEventCallback = callback;
                    if (vivoSystemEventCallback != null) {
                        vivoSystemEventCallback.customAction(data);
                    }
                }
            };
            SecureUtil.setSystemEventCallback(old11Stub);
        }

    }

    @Override
    public void stopNew() {
        // Skipped when startNew never ran, since newStub is still null then.
        if (newStub != null) {
            ApiFactory.getCastManager().unregisterVivoSystemEventCallback(newStub);
        }
    }

    @Override
    public void stopOld() {
        // Each non-R registration is released only if its field was set, and for the secure-window
        // callback null is handed to SecureUtil.setSecureWindowCallback.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.R) {
            if (oldStubForPad != null) {
                SecureUtil.unregisterVivoSystemEventCallback(oldStubForPad);
            }
            if (oldSettingsObserver != null) {
                ContextUtil.getApplication().getContentResolver().unregisterContentObserver(oldSettingsObserver);
            }
            if (oldStub != null) {
                SecureUtil.setSecureWindowCallback(null);
            }
        }
        // Checked outside the version test; old11Stub is non-null only after an R-branch startOld,
        // and null is then handed to SecureUtil.setSystemEventCallback in place of that stub.
        if (old11Stub != null) {
            SecureUtil.setSystemEventCallback(null);
        }
    }
}
