/*
 * Defines the binder callback onResult and the code that carries it between processes. The
 * receiving side extends Stub, which registers itself under DESCRIPTOR so that asInterface on a
 * binder from the same process returns it directly; its onTransact unpacks incoming calls. Proxy
 * wraps a remote binder and packs onResult into a parcel in exactly the order the Stub reads it
 * back, so the two sides must change together.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Bundle;

/**
 * Callback that the account app's command service answers a command through.
 * Written in the form the AIDL compiler gives a .aidl interface.
 */
public interface CommandCallBack extends IInterface {

    void onResult(String pkgName, Bundle resultBundle) throws RemoteException;

    abstract class Stub extends Binder implements CommandCallBack {
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.CommandCallBack";

        /**
         * Both processes must agree on this code; changing it breaks calls to a side built with
         * the old value.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. A binder from this process yields the local Stub with no
         * parceling; any other binder is wrapped in a Proxy.
         */
        public static CommandCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CommandCallBack) {
                return (CommandCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult: {
                    // Rejects a parcel whose interface token differs from DESCRIPTOR, throwing
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The int before the bundle is a presence flag: 0 means the sender passed
                    // null; any other value means a Bundle follows.
                    Bundle _arg1 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements CommandCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(String pkgName, Bundle resultBundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    if (resultBundle != null) {
                        _data.writeInt(1);
                        resultBundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous: it blocks until the remote onResult
                    // returns, and readException rethrows any exception the remote side wrote.
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
