/*
 * Stand-in for vivo.app.vivocast.IVivoSystemEventListener, the cast service's drag-and-clip listener of the phone maker's host platform (a binder interface of its
 * framework, absent from stock Android). Only the members the tree implements; the host calls
 * them, and no host is here to call them.
 */
package vivo.app.vivocast;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVivoSystemEventListener extends IInterface {
    void customAction(android.os.Bundle data) throws RemoteException;

    void notifyDragResult(int requestcode, boolean result, String packageName) throws RemoteException;

    void notifyDragStartedFromRemote(float x, float y, android.content.ClipData data) throws RemoteException;

    void notifyDropStartedFromRemote(int screenId, int requestcode, android.content.ClipData data) throws RemoteException;

    void notifyPrimaryClip(android.content.ClipData data) throws RemoteException;

    /**
     * No onTransact here, so remote binder calls reach none of these methods, unlike an
     * AIDL-generated Stub, which dispatches them.
     */
    abstract class Stub extends Binder implements IVivoSystemEventListener {
        private static final String DESCRIPTOR = "vivo.app.vivocast.IVivoSystemEventListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
