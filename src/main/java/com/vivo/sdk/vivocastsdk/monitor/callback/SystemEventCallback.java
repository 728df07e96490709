/*
 * Binder stub for IVivoSystemEventCallback, so subclasses can be passed to another process as
 * callbacks. onCallback is a no-op, and notifyScreenWakelock must be implemented. asBinder and
 * onTransact delegate unchanged to the Stub.
 */
package com.vivo.sdk.vivocastsdk.monitor.callback;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import vivo.app.vivocast.IVivoSystemEventCallback;

public abstract class SystemEventCallback extends IVivoSystemEventCallback.Stub implements BaseCallback {
    @Override
    public void onCallback(String recordStr, Object... args) {

    }

    public abstract void notifyScreenWakelock(boolean isScreenWakelock);

    @Override
    public IBinder asBinder() {
        return super.asBinder();
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return super.onTransact(code, data, reply, flags);
    }
}
