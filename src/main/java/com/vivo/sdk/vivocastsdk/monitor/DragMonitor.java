/*
 * Bridges system drag-and-drop notifications to one DragEventCallback through two registration
 * paths. startNew registers the long-lived newStub listener with the cast manager, while startOld
 * builds an IEasyShareController stub and installs it on the activity manager by reflection;
 * stopNew and stopOld undo each. Every stub method reads the shared callback field, which
 * setCallback can replace at any time, and forwards to it only when it is non-null, so events
 * arriving with no callback are dropped. The old path maps its differently shaped events, such as
 * drag start and drop from the PC, onto the listener methods the new path uses.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import android.app.IEasyShareController;
import android.content.ClipData;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.inputmethod.CursorAnchorInfo;

import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.monitor.callback.DragEventCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.ReflectionUtils;

import java.lang.reflect.Method;

import vivo.app.vivocast.IVivoDragEventListener;

public class DragMonitor<T> extends AbsMonitor<T, DragEventCallback> {
    private static final String TAG = "DragMonitor";

    /**
     * Created by the first startOld and reused by later ones until stopOld clears it, so a start
     * after stopOld builds a fresh stub.
     */
    private IEasyShareController oldStub = null;
    /**
     * Built once per monitor during construction; the same instance is registered in startNew and
     * unregistered in stopNew, so both calls refer to one listener.
     */
    IVivoDragEventListener.Stub newStub = new IVivoDragEventListener.Stub() {
        @Override
        public void customAction(Bundle bundle) throws RemoteException {
            // Reading the field once into a local keeps the null check and the call on the same
            // reference even if setCallback swaps or clears it in between; every forwarder in both
            // stubs follows this pattern.
            IVivoDragEventListener dragEventListener = callback;
            if (dragEventListener != null) {
                dragEventListener.customAction(bundle);
            }
        }

        @Override
        public void notifyClientReady(boolean isReady) throws RemoteException {
            CastLog.d(TAG, "notifyClientReady:" + isReady);
            IVivoDragEventListener dragEventListener = callback;
            if (dragEventListener != null) {
                dragEventListener.notifyClientReady(isReady);
            }
        }

        @Override
        public void notifyCursorAnchorInfo(CursorAnchorInfo info) throws RemoteException {
            CastLog.d(TAG, "notifyCursorAnchorInfo:" + info);
            IVivoDragEventListener dragEventListener = callback;
            if (dragEventListener != null) {
                dragEventListener.notifyCursorAnchorInfo(info);
            }
        }

        @Override
        public void notifyDragResult(int what, boolean result, String packageName) throws RemoteException {
            CastLog.d(TAG, "notifyDragResult: what=" + what + ", result=" + result + ", packageName=" + packageName);
            IVivoDragEventListener dragEventListener = callback;
            if (dragEventListener != null) {
                dragEventListener.notifyDragResult(what, result, packageName);
            }
        }

        @Override
        public void notifyDragStartedFromRemote(float x, float y, ClipData data) throws RemoteException {
            IVivoDragEventListener dragEventListener = callback;
            if (dragEventListener != null) {
                // Coordinates arrive as floats here, unlike the int coordinates of notifyDragState
                // and notifyDropStartedFromRemote.
                dragEventListener.notifyDragStartedFromRemote(x, y, data);
            }
        }

        @Override
        public void notifyDragState(int what, int x, int y, ClipData data) throws RemoteException {
            CastLog.d(TAG, "notifyDragState what:" + what + " x=" + x + ", y=" + y + ", data=" + data);
            IVivoDragEventListener dragEventListener = callback;
            if (dragEventListener != null) {
                dragEventListener.notifyDragState(what, x, y, data);
            }
        }

        @Override
        public void notifyDropStartedFromRemote(int x, int y, ClipData data) throws RemoteException {
            IVivoDragEventListener dragEventListener = callback;
            if (dragEventListener != null) {
                dragEventListener.notifyDropStartedFromRemote(x, y, data);
            }
        }

        @Override
        public void notifyPrimaryClip(ClipData data) throws RemoteException {
            CastLog.d(TAG, "notifyPrimaryClip: data=" + data);
            IVivoDragEventListener dragEventListener = callback;
            if (dragEventListener != null) {
                dragEventListener.notifyPrimaryClip(data);
            }
        }

        @Override
        public void notifyShouldHandleDrop(int x, int y, ClipData data, boolean shouldHandle) {
            CastLog.d(TAG, "notifyShouldHandleDrop x:" + x + " y:" + y + " data:" + data + " lastwindow:" + null);
            DragEventCallback dragEventListener = callback;
            if (dragEventListener != null) {
                // This interface supplies no last-window value, so null is passed where the old
                // path passes lastwindow, and the incoming shouldHandle flag is forwarded
                // unchanged; the callback's result is discarded because this method returns void.
                dragEventListener.notifyShouldHandleDrop(x, y, data, shouldHandle,null);
            }
        }
    };
    /**
     * Values match the android.view.DragEvent action codes; the old stub reports
     * notifyDragStartedFromPC as ACTION_DRAG_STARTED (1) through notifyDragState.
     */
    private static final int ACTION_DRAG_STARTED = 1;
    private static final int ACTION_DRAG_LOCATION = 2;
    private static final int ACTION_DRAG_ENDED = 4;
    private static final int ACTION_DRAG_ENTERED = 5;
    private static final int ACTION_DRAG_EXITED = 6;
    /**
     * Shared by both stubs and read on each incoming event; it has no initializer, so a value
     * stored through setCallback while the superclass constructor runs is kept after field
     * initialisation.
     */
    DragEventCallback callback;

    /**
     * Reflective handle to the activity manager's setEasyShareController(IEasyShareController),
     * looked up on first successful use and reused by every later call on this monitor.
     */
    private Method setEasyShareController;

    @Override
    public DragEventCallback geteCallback() {
        return callback;
    }

    @Override
    public void setCallback(DragEventCallback eCallback) {
        this.callback = eCallback;
    }

    public DragMonitor(DragEventCallback callback) {
        super(callback);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * 设置 EasyShareController Binder
     *
     * @param binder Binder
     */
    public void setEasyShareController(IEasyShareController binder) {
        // Any exception, whether getMethod finding no such method or the invoked call itself
        // throwing, is caught and logged, so the caller gets no indication that installation
        // failed.
        try {
            IInterface iInterface = ReflectionUtils.getActivityManager();
            // Returning here happens before the cache is filled, so a later call retries the
            // lookup.
            if (iInterface == null) {
                CastLog.logAlways(TAG, "activityManager == null");
                return;
            }
            if (setEasyShareController == null) {
                // The lookup runs on the runtime class of the proxy; getMethod sees only public
                // methods and throws NoSuchMethodException instead of returning null when none
                // matches.
                Class amClass = iInterface.getClass();
                setEasyShareController = amClass.getMethod("setEasyShareController", IEasyShareController.class);
            }
            if (setEasyShareController == null) {
                CastLog.logAlways(TAG, "setEasyShareController == null");
                return;
            }
            // startOld passes its stub here and stopOld passes null.
            setEasyShareController.invoke(iInterface, binder);
        } catch (Exception e) {
            CastLog.e(TAG, "setEasyShareController error", e);
        }
    }


    @Override
    public void startNew() {
        ApiFactory.getCastManager().registerVivoDragEventListener(newStub);
    }

    @Override
    public void startOld() {
        if (oldStub == null) {
            oldStub = new IEasyShareController.Stub() {

                @Override
                public void notifyClientReady(boolean isReady) throws RemoteException {
                    CastLog.d(TAG, "notifyClientReady:" + isReady);
                    IVivoDragEventListener dragEventListener = callback;
                    if (dragEventListener != null) {
                        dragEventListener.notifyClientReady(isReady);
                    }
                }

                @Override
                public void notifyCursorAnchorInfo(CursorAnchorInfo info) throws RemoteException {
                    CastLog.d(TAG, "notifyCursorAnchorInfo:" + info);
                    IVivoDragEventListener dragEventListener = callback;
                    if (dragEventListener != null) {
                        dragEventListener.notifyCursorAnchorInfo(info);
                    }
                }

                // The controller handed over by the system is only logged; nothing stores or
                // forwards it.
                @Override
                public void setDragController(android.app.IDragController dragController) {
                    CastLog.d(TAG, "setDragController:" + dragController);
                }

                @Override
                public void notifyDragResult(int action, boolean result, String packageName) throws RemoteException {
                    CastLog.d(TAG, "notifyDragResult: action=" + action + ", result=" + result + ", packageName=" + packageName);
                    IVivoDragEventListener dragEventListener = callback;
                    if (dragEventListener != null) {
                        dragEventListener.notifyDragResult(action, result, packageName);
                    }
                }

                @Override
                public void notifyDragStartedFromPC(int x, int y, ClipData data) throws RemoteException {
                    CastLog.d(TAG, "notifyDragStartedFromPC: x=" + x + ", y=" + y + ", data=" + data);
                    IVivoDragEventListener dragEventListener = callback;
                    if (dragEventListener != null) {
                        // A drag starting on the PC side is reported as a drag state with
                        // ACTION_DRAG_STARTED, so the callback sees it the same way as a
                        // notifyDragState event from the new path.
                        dragEventListener.notifyDragState(ACTION_DRAG_STARTED, x, y, data);
                    }

                }

                @Override
                public void notifyDropStartedFromPC(int x, int y, ClipData data, String lastpackage) throws RemoteException {
                    CastLog.d(TAG, "notifyDropStartedFromPC x:" + x + " y:" + y + " data:" + data + " lastwindow:" + lastpackage);
                    IVivoDragEventListener dragEventListener = callback;
                    if (dragEventListener != null) {
                        // lastpackage is only logged; the forwarded drop carries position and clip
                        // data alone.
                        dragEventListener.notifyDropStartedFromRemote(x, y, data);
                    }
                }

                @Override
                public void notifyInterceptMotionEventInForceBrightnessOffState(MotionEvent event) {
                    CastLog.d(TAG, "notifyInterceptMotionEventInForceBrightnessOffState: event=" + event);
                    DragEventCallback callback1 = callback;
                    if (callback1 != null) {
                        callback1.notifyInterceptMotionEventInForceBrightnessOffState(event);
                    }
                }

                @Override
                public void notifyPrimaryClip(ClipData data) throws RemoteException {
                    CastLog.d(TAG, "notifyPrimaryClip: data=" + data);
                    IVivoDragEventListener dragEventListener = callback;
                    if (dragEventListener != null) {
                        dragEventListener.notifyPrimaryClip(data);
                    }

                }

                @Override
                public boolean notifyShouldHandleDrop(int x, int y, ClipData data, String lastwindow) {
                    CastLog.d(TAG, "notifyShouldHandleDrop x:" + x + " y:" + y + " data:" + data + " lastwindow:" + lastwindow);
                    DragEventCallback callback1 = callback;
                    if (callback1 != null) {
                       // The old interface has no shouldHandle flag, so false is passed along with
                       // lastwindow, and the callback's boolean answer goes back to the caller;
                       // with no callback the drop is answered as not handled (false).
                       return callback1.notifyShouldHandleDrop(x, y, data, false,lastwindow);
                    }
                    return false;
                }

                @Override
                public void notifyForceBrightnessOffStateChanged(boolean forceBrightnessOff) {
                    CastLog.d(TAG, "notifyForceBrightnessOffStateChanged: isOff=" + forceBrightnessOff);
                    DragEventCallback callback1 = callback;
                    if (callback1 != null) {
                        callback1.notifyForceBrightnessOffStateChanged(forceBrightnessOff);
                    }
                }

                @Override
                public void notifyPwdMode(boolean pwdMode) {
                    DragEventCallback callback1 = callback;
                    if (callback1 != null) {
                        callback1.notifyPwdMode(pwdMode);
                    }
                }

                @Override
                public void notifyTaskSecure(boolean taskSecure) {
                    CastLog.d(TAG, "notifyTaskSecure: isSecure=" + taskSecure);
                    DragEventCallback callback1 = callback;
                    if (callback1 != null) {
                        callback1.notifyTaskSecure(taskSecure);
                    }
                }
            };
        }
        // Runs on every startOld, so a reused stub is installed again as well.
        setEasyShareController(oldStub);

    }

    @Override
    public void stopNew() {
        // Uses the same newStub instance that startNew registered.
        ApiFactory.getCastManager().unregisterVivoDragEventListener(newStub);
    }

    @Override
    public void stopOld() {
        // Clearing the field first makes the next startOld build a new stub; null is then handed
        // to the activity manager's setEasyShareController.
        oldStub = null;
        setEasyShareController(null);
    }
}
