/*
 * Declares the account app's command service calls and the binder code that carries them. A client
 * gets a Proxy from Stub.asInterface, calls registerCommandCallBack with its package name and a
 * CommandCallBack, then calls doCommand with a Bundle. Each call is packed into a parcel, sent
 * under its transaction code and unpacked by the service's Stub.onTransact in the same field
 * order. The callback travels as a binder, so the service reaches it later through
 * CommandCallBack.Stub.asInterface.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Bundle;

/**
 * The account app's command service (action com.evmerel.account.commandService).
 * Written in the form the AIDL compiler gives a .aidl interface.
 */
public interface CommandServiceAIDL extends IInterface {

    void registerCommandCallBack(String pkgName, CommandCallBack callBack) throws RemoteException;

    void doCommand(String pkgName, Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements CommandServiceAIDL {
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.CommandServiceAIDL";

        /**
         * Codes are positional offsets from FIRST_CALL_TRANSACTION. Both processes must agree on
         * them, so reordering them breaks calls to a side built with the old values.
         */
        static final int TRANSACTION_registerCommandCallBack = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_doCommand = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A binder from this process returns the local Stub itself; a binder from
         * another process is wrapped in a Proxy.
         */
        public static CommandServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CommandServiceAIDL) {
                return (CommandServiceAIDL) iin;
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
                case TRANSACTION_registerCommandCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // A null binder becomes a null callback. A binder from another process becomes
                    // a CommandCallBack proxy, through which the service later calls onResult.
                    CommandCallBack _arg1 = CommandCallBack.Stub.asInterface(data.readStrongBinder());
                    this.registerCommandCallBack(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Presence flag: 0 means doCommand was given null extras; any other value
                    // means a Bundle follows.
                    Bundle _arg1 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.doCommand(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements CommandServiceAIDL {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerCommandCallBack(String pkgName, CommandCallBack callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    // Sends the callback's own binder, which is the Stub object for a local
                    // implementation, so the service can call back into it; null goes across as a
                    // null binder.
                    _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerCommandCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doCommand(String pkgName, Bundle extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Synchronous call: it waits for the service's doCommand to return, then
                    // rethrows any exception the service wrote into the reply.
                    mRemote.transact(Stub.TRANSACTION_doCommand, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so that a throwing transact or readException does not
                    // leak pooled parcels.
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
