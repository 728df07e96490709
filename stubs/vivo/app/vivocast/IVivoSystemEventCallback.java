/*
 * Stand-in for vivo.app.vivocast.IVivoSystemEventCallback, the cast service's system-event callback of the phone maker's host platform (a binder interface of its
 * framework, absent from stock Android). Only the members the tree implements; the host calls
 * them, and no host is here to call them.
 */
package vivo.app.vivocast;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVivoSystemEventCallback extends IInterface {
    void customAction(android.os.Bundle data) throws RemoteException;

    void notifyDisplayStateChanged(boolean state) throws RemoteException;

    void notifyPowerModeChanged(boolean state) throws RemoteException;

    void notifyPwdMode(boolean isPwd) throws RemoteException;

    void notifySnapshots() throws RemoteException;

    void notifyTaskSecure(boolean isSecure) throws RemoteException;

    void onTransitionEvent(int action, int eventType, int eventTransId, int moveType, int orientation, android.os.Bundle options) throws RemoteException;

    void onWakeTimeout(long timeout) throws RemoteException;

    /**
     * No onTransact here, so remote binder calls reach none of these methods, unlike an
     * AIDL-generated Stub, which dispatches each one.
     */
    abstract class Stub extends Binder implements IVivoSystemEventCallback {
        private static final String DESCRIPTOR = "vivo.app.vivocast.IVivoSystemEventCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
