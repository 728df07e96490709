/*
 * Stand-in for vivo.app.IVivoSecureWindowCallback, the secure-window callback of the phone maker's host platform (a binder interface of its
 * framework, absent from stock Android). Only the members the tree implements; the host calls
 * them, and no host is here to call them.
 */
package vivo.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVivoSecureWindowCallback extends IInterface {
    void notifyPwdMode(boolean isPwd) throws RemoteException;

    void notifySecureWindow(boolean isSecure) throws RemoteException;

    /**
     * No onTransact, so remote binder calls reach neither method, unlike an AIDL-generated Stub's
     * dispatch.
     */
    abstract class Stub extends Binder implements IVivoSecureWindowCallback {
        private static final String DESCRIPTOR = "vivo.app.IVivoSecureWindowCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
