/*
 * Stand-in for vivo.app.vivocast.IVivoActivityObserver, the cast service's activity observer of the phone maker's host platform (a binder interface of its
 * framework, absent from stock Android). Only the members the tree implements; the host calls
 * them, and no host is here to call them.
 */
package vivo.app.vivocast;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVivoActivityObserver extends IInterface {
    void activityDied(int taskId, int displayId, String componentName) throws RemoteException;

    void activityDisplayChanged(int taskId, int displayId, android.content.ComponentName componentName, int previousDisplayId, boolean state) throws RemoteException;

    void activityFinished(int taskId, int displayId, android.content.ComponentName componentName, int previousDisplayId) throws RemoteException;

    void activityPaused(int taskId, int displayId, android.content.ComponentName componentName, int previousDisplayId) throws RemoteException;

    void activityResumed(int taskId, int displayId, android.content.ComponentName componentName, int previousDisplayId) throws RemoteException;

    void activityStopped(int taskId, int displayId, android.content.ComponentName componentName, int previousDisplayId) throws RemoteException;

    /**
     * This Stub overrides no onTransact, so calls arriving over binder from another process reach
     * none of these methods, unlike an AIDL-generated Stub, which unpacks each call and dispatches
     * it.
     */
    abstract class Stub extends Binder implements IVivoActivityObserver {
        private static final String DESCRIPTOR = "vivo.app.vivocast.IVivoActivityObserver";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
