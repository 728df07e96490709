/*
 * Stand-in for vivo.app.IVivoSystemEventCallback, the older system-event callback of the phone maker's host platform (a binder interface of its
 * framework, absent from stock Android). Only the members the tree implements; the host calls
 * them, and no host is here to call them.
 */
package vivo.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVivoSystemEventCallback extends IInterface {
    void customAction(android.os.Bundle data) throws RemoteException;

    void notifyDisplayStateChanged(boolean state) throws RemoteException;

    void notifyPowerModeChanged(boolean state) throws RemoteException;

    void notifyPwdMode(boolean isPwd) throws RemoteException;

    void notifyTaskSecure(boolean isSecure) throws RemoteException;

    /**
     * Stub has no onTransact, so remote binder calls reach none of these methods, unlike
     * AIDL-generated Stubs.
     */
    abstract class Stub extends Binder implements IVivoSystemEventCallback {
        private static final String DESCRIPTOR = "vivo.app.IVivoSystemEventCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
