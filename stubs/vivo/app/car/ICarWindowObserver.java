/*
 * Stand-in for vivo.app.car.ICarWindowObserver, the car-display window-focus observer of the phone maker's host platform (a binder interface of its
 * framework, absent from stock Android). Only the members the tree implements; the host calls
 * them, and no host is here to call them.
 */
package vivo.app.car;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICarWindowObserver extends IInterface {
    void windowFocusedStateChanged(int screenId) throws RemoteException;

    /**
     * No onTransact: binder calls never reach windowFocusedStateChanged, unlike an AIDL-generated
     * Stub.
     */
    abstract class Stub extends Binder implements ICarWindowObserver {
        private static final String DESCRIPTOR = "vivo.app.car.ICarWindowObserver";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
