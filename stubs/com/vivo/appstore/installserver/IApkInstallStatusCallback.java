/*
 * Stand-in for the app store's install service interface (com.vivo.appstore.installserver), a part
 * of the phone maker's host: the store app binds it for action com.vivo.appstore.action.INSTALL_SERVICE.
 * Written in the form the AIDL compiler gives an interface; only the members the upgrade library calls.
 */
package com.vivo.appstore.installserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IApkInstallStatusCallback extends IInterface {
    void onInstallError(String apkpath, int errCode, int source) throws RemoteException;

    void onInstallStatusChanged(String apkpath, int flag, int source) throws RemoteException;

    void onRegisterJoin() throws RemoteException;

    abstract class Stub extends Binder implements IApkInstallStatusCallback {
        private static final String DESCRIPTOR = "com.vivo.appstore.installserver.IApkInstallStatusCallback";

        static final int TRANSACTION_onInstallError = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onInstallStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onRegisterJoin = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IApkInstallStatusCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IApkInstallStatusCallback) {
                return (IApkInstallStatusCallback) iin;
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
                case TRANSACTION_onInstallError: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.onInstallError(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInstallStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.onInstallStatusChanged(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRegisterJoin: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onRegisterJoin();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IApkInstallStatusCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onInstallError(String apkpath, int errCode, int source) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(apkpath);
                    _data.writeInt(errCode);
                    _data.writeInt(source);
                    mRemote.transact(Stub.TRANSACTION_onInstallError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInstallStatusChanged(String apkpath, int flag, int source) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(apkpath);
                    _data.writeInt(flag);
                    _data.writeInt(source);
                    mRemote.transact(Stub.TRANSACTION_onInstallStatusChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRegisterJoin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onRegisterJoin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
