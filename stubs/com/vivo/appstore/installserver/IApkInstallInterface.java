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

public interface IApkInstallInterface extends IInterface {
    boolean checkPermission() throws RemoteException;

    void registerInstallStatusCallBack(IApkInstallStatusCallback callback) throws RemoteException;

    void installApkWithSilent(ApkInfo apkInfo, boolean notify, int source) throws RemoteException;

    String transformError(int errCode) throws RemoteException;

    boolean isVerifyFailed(int errCode) throws RemoteException;

    boolean isInstallFailed(int errCode) throws RemoteException;

    abstract class Stub extends Binder implements IApkInstallInterface {
        private static final String DESCRIPTOR = "com.vivo.appstore.installserver.IApkInstallInterface";

        static final int TRANSACTION_checkPermission = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerInstallStatusCallBack = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_installApkWithSilent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_transformError = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isVerifyFailed = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isInstallFailed = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IApkInstallInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IApkInstallInterface) {
                return (IApkInstallInterface) iin;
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
                case TRANSACTION_checkPermission: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.checkPermission();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerInstallStatusCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    IApkInstallStatusCallback _arg0 = IApkInstallStatusCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerInstallStatusCallBack(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installApkWithSilent: {
                    data.enforceInterface(DESCRIPTOR);
                    ApkInfo _arg0 = data.readInt() != 0 ? ApkInfo.CREATOR.createFromParcel(data) : null;
                    boolean _arg1 = data.readInt() != 0;
                    int _arg2 = data.readInt();
                    this.installApkWithSilent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_transformError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _result = this.transformError(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isVerifyFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _result = this.isVerifyFailed(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isInstallFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _result = this.isInstallFailed(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IApkInstallInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean checkPermission() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_checkPermission, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerInstallStatusCallBack(IApkInstallStatusCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerInstallStatusCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installApkWithSilent(ApkInfo apkInfo, boolean notify, int source) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (apkInfo != null) {
                        _data.writeInt(1);
                        apkInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(notify ? 1 : 0);
                    _data.writeInt(source);
                    mRemote.transact(Stub.TRANSACTION_installApkWithSilent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String transformError(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errCode);
                    mRemote.transact(Stub.TRANSACTION_transformError, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isVerifyFailed(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errCode);
                    mRemote.transact(Stub.TRANSACTION_isVerifyFailed, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isInstallFailed(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errCode);
                    mRemote.transact(Stub.TRANSACTION_isInstallFailed, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
