/*
 * Relays drag, drop and clipboard events from a system listener to a VivoSystemDragEventCallback.
 * startOld builds one IVivoSystemEventListener.Stub and registers it with the activity manager
 * object by reflection. That stub logs each event and hands it to the callback field. stopOld
 * unregisters that same stub and drops it. The register and unregister Method objects are looked
 * up once and cached in fields. startNew and stopNew have empty bodies, so only the old path
 * delivers events.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import android.content.ClipData;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.vivo.sdk.vivocastsdk.monitor.callback.VivoSystemDragEventCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.ReflectionUtils;

import java.lang.reflect.Method;

import vivo.app.vivocast.IVivoSystemEventListener;

public class VivoSystemDragMonitor<T> extends AbsMonitor<T, VivoSystemDragEventCallback> {
    private static final String TAG = "VivoSystemDragMonitor";

    /**
     * Listener handed to the system. It is kept so stopOld can unregister the exact object that
     * was registered, and it is null between stopOld and the next startOld.
     */
    IVivoSystemEventListener.Stub oldStub;
    /**
     * Target of every forwarded event. It is read when each event arrives, so setCallback affects
     * only later events, and events that arrive while it is null are only logged.
     */
    VivoSystemDragEventCallback callback;
    /**
     * Cached on first use from the runtime class of the manager object, and reused on later calls
     * without a new lookup.
     */
    private Method registerVivoSystemEventListener;
    private Method unregisterVivoSystemEventListener;



    @Override
    public void startNew() {

    }

    @Override
    public void startOld() {
        // An existing stub is reused, so a second startOld before stopOld registers the same
        // listener object again rather than a new one.
        if (oldStub == null) {
            oldStub = new IVivoSystemEventListener.Stub() {

                @Override
                public void customAction(Bundle data) throws RemoteException {
                    CastLog.d(TAG, "customAction: data=" + data);
                    if (callback != null) callback.customAction(data);
                }

                @Override
                public void notifyDragResult(int requestcode, boolean result, String packageName) throws RemoteException {
                    CastLog.d(TAG, "notifyDragState what:"+requestcode+",result=" + result + ", packageName=" + packageName);
                    if (callback != null) callback.notifyDragResult(requestcode, result, packageName);
                }

                @Override
                public void notifyDragStartedFromRemote(float x, float y, ClipData data) throws RemoteException {
                    CastLog.d(TAG, "notifyDragStartedFromRemote: x=" + x + ",y=" + y + ",data=" + data);
                    if (callback != null) callback.notifyDragStartedFromRemote(x, y, data);
                }

                @Override
                public void notifyDropStartedFromRemote(int screenId, int requestcode, ClipData data) throws RemoteException {
                    CastLog.d(TAG, "notifyDropStartedFromRemote: x=" + screenId + ",y=" + requestcode + ",data=" + data);
                    if (callback != null) callback.notifyDropStartedFromRemote(screenId, requestcode, data);
                }

                @Override
                public void notifyPrimaryClip(ClipData data) throws RemoteException {
                    CastLog.d(TAG, "notifyPrimaryClip: data=" + data);
                    if (callback != null) callback.notifyPrimaryClip(data);
                }
            };
        }
        registerVivoSystemEventListener(oldStub);
    }

    @Override
    public void stopNew() {

    }

    @Override
    public void stopOld() {
        // Nulling the stub after unregistering makes the next startOld build a fresh one.
        unregisterVivoSystemEventListener(oldStub);
        oldStub = null;
    }

    @Override
    public VivoSystemDragEventCallback geteCallback() {
        return this.callback;
    }
    @Override
    public void setCallback(VivoSystemDragEventCallback callback) {
        this.callback = callback;
    }

    public VivoSystemDragMonitor(VivoSystemDragEventCallback callback) {
        super(callback);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Fetches the activity manager through ReflectionUtils on each call, resolves
     * registerVivoSystemEventListener on its class if it is not cached, and invokes it with the
     * listener. A null manager returns early with a log. Any exception, such as a missing method
     * or a failed remote call, is logged and swallowed, so the caller cannot tell whether
     * registration happened.
     */
    public void registerVivoSystemEventListener(IVivoSystemEventListener paramIVivoSystemEventListener) {
        try {
            IInterface iInterface = ReflectionUtils.getActivityManager();
            if (iInterface == null) {
                CastLog.logAlways(TAG, "activityManager == null");
                return;
            }
            if (this.registerVivoSystemEventListener == null) {

                Class clazz = iInterface.getClass();
                this.registerVivoSystemEventListener = clazz.getMethod(
                        "registerVivoSystemEventListener",
                        new Class[]{IVivoSystemEventListener.class});
            }
            if (this.registerVivoSystemEventListener == null) {
                CastLog.logAlways(TAG, "registerVivoDragEventListener == null");
                return;
            }
            this.registerVivoSystemEventListener.invoke(iInterface, new Object[]{paramIVivoSystemEventListener});
        } catch (Exception exception) {
            CastLog.e(TAG, "registerVivoSystemEventListener error", exception);
        }
    }

    /**
     * Mirror of the register path for the unregister method. It has its own cached Method, the
     * same early return on a null manager and the same catch-all logging.
     */
    public void unregisterVivoSystemEventListener(IVivoSystemEventListener paramIVivoSystemEventListener) {
        try {
            IInterface iInterface = ReflectionUtils.getActivityManager();
            if (iInterface == null) {
                CastLog.logAlways(TAG, "activityManager == null");
                return;
            }
            if (this.unregisterVivoSystemEventListener == null) {

                Class clazz = iInterface.getClass();
                this.unregisterVivoSystemEventListener = clazz.getMethod(
                        "unregisterVivoSystemEventListener",
                        new Class[]{IVivoSystemEventListener.class});
            }
            if (this.unregisterVivoSystemEventListener == null) {
                CastLog.logAlways(TAG, "unregisterVivoSystemEventListener == null");
                return;
            }
            this.unregisterVivoSystemEventListener.invoke(iInterface, new Object[]{paramIVivoSystemEventListener});
        } catch (Exception exception) {
            CastLog.e(TAG, "unregisterVivoSystemEventListener error", exception);
        }
    }
}
