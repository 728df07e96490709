/*
 * Turns a binder into an IEventTransfer, using the object itself when it lives in this process, or
 * else a Proxy that marshals each call into a Parcel transaction.
 */
package com.vivo.vcodetransfer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.vcodetransfer.ashmemholder.ASharedMemoryHolderCompat;

/**
 * Binder side of IEventTransfer: turns the service's binder into the interface (the local object
 * in the same process, else a proxy that calls across).
 */
public final class EventTransferNative {
    private EventTransferNative() {
    }

    public static IEventTransfer asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // Gives an object only for a binder of this process registered under the same descriptor;
        // for a remote binder it is null and the proxy is used.
        IInterface local = binder.queryLocalInterface(IEventTransfer.DESCRIPTOR);
        if (local instanceof IEventTransfer) {
            return (IEventTransfer) local;
        }
        return new Proxy(binder);
    }

    private static final class Proxy implements IEventTransfer {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public ASharedMemoryHolderCompat getASharedMemoryHolderCompat() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_GET_ASHMEM_HOLDER, data, reply, 0);
                reply.readException();
                // A leading 0 means no holder; otherwise the holder's parcel data follows.
                if (reply.readInt() == 0) {
                    return null;
                }
                return ASharedMemoryHolderCompat.CREATOR.createFromParcel(reply);
            } finally {
                // Both parcels go back to the pool whether the call returns or throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
