/*
 * Defines a Binder interface with one call that fetches a token string from another component.
 * Callers turn an IBinder into a DragService through asInterface. That returns the in-process
 * implementation when there is one, or otherwise a proxy that turns the call into a Binder
 * transaction.
 */
package app.drag.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DragService extends IInterface {

    public abstract class DragServiceStub extends Binder implements DragService {
        public static DragService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The same descriptor string is written as the interface token in getDragToken.
            IInterface localInterface = binder.queryLocalInterface("com.vivo.easyshare.drag.IDragServiceEx");
            // A null or non-DragService local object means the binder belongs to another process,
            // so calls go through the proxy.
            return (localInterface == null || !(localInterface instanceof DragService)) ? new DragServiceProxy(binder) : (DragService) localInterface;
        }

        public static class DragServiceProxy implements DragService {
            public IBinder remote;

            public DragServiceProxy(IBinder binder) {
                remote = binder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getDragToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.easyshare.drag.IDragServiceEx");
                    // Code 4 with flag 0 is a synchronous call. readException rethrows any error
                    // the remote side wrote before the string result is read.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    String getDragToken() throws RemoteException;
}
