/*
 * Declares the calls an SDK client makes on the account app's connect service and the binder code
 * that carries them. registerCallBack hands over the package name, a sign key and an
 * IAccountCallBack binder, through which the service later sends results. updateIntent passes an
 * Intent, or null, across the process boundary. The client-side Proxy writes each call into a
 * parcel, and the service's Stub.onTransact reads it back in the same order, so both sides must
 * change together.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.content.Intent;

/**
 * The account app's service (action com.evmerel.account.aidlService) that an SDK client binds to.
 * Written in the form the AIDL compiler gives a .aidl interface.
 */
public interface ConnectServiceAIDL extends IInterface {

    void registerCallBack(String packageName, String signKey, IAccountCallBack callBack) throws RemoteException;

    void updateIntent(Intent intent) throws RemoteException;

    abstract class Stub extends Binder implements ConnectServiceAIDL {
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.ConnectServiceAIDL";

        /**
         * Positional codes 0 and 1 above FIRST_CALL_TRANSACTION; Proxy and Stub must use the same
         * numbers.
         */
        static final int TRANSACTION_registerCallBack = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_updateIntent = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local Stub for a binder from this process, and otherwise a
         * new Proxy around the remote binder.
         */
        public static ConnectServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ConnectServiceAIDL) {
                return (ConnectServiceAIDL) iin;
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
                case TRANSACTION_registerCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Turns the received binder back into an IAccountCallBack: null stays null,
                    // and a remote binder becomes a proxy the service can call.
                    IAccountCallBack _arg2 = IAccountCallBack.Stub.asInterface(data.readStrongBinder());
                    this.registerCallBack(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    // Presence flag: 0 means updateIntent was called with null; any other value
                    // means an Intent follows.
                    Intent _arg0 = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    this.updateIntent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ConnectServiceAIDL {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerCallBack(String packageName, String signKey, IAccountCallBack callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token is written first so that the Stub's enforceInterface can match it
                    // before any argument is read.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(signKey);
                    // Passes the callback's binder so the service can call back into this process;
                    // a null callback is sent as a null binder.
                    _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateIntent(Intent intent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (intent != null) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Blocks until the service handles the Intent, then rethrows any exception the
                    // service reported.
                    mRemote.transact(Stub.TRANSACTION_updateIntent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Always runs, so both pooled parcels are returned even on failure.
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
