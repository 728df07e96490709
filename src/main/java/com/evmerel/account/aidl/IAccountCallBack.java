/*
 * Declares the four results the account app's service delivers to a registered client, and the
 * binder code that carries them. The service holds a Proxy made from the binder the client
 * registered and calls one of its methods. Each method packs its arguments into a parcel under its
 * own transaction code. The client's Stub.onTransact then unpacks them in the same order and calls
 * the client's implementation. Strings may be null across the call, and booleans travel as ints.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that the account app's service calls with verify, account-info, trust-verify and account-change results.
 * Written in the form the AIDL compiler gives a .aidl interface.
 */
public interface IAccountCallBack extends IInterface {

    void onAccountVerifyResult(int stat, String account, String msg) throws RemoteException;

    void onAccountInfoResult(String accountInfo, String sign, String packageName, boolean needVerify) throws RemoteException;

    void onAccountTrustVerifyResult(int stat, String msg, String sign, String packageName) throws RemoteException;

    void onAccountsChange(int stat, String msg, String fromcontext) throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.IAccountCallBack";

        /**
         * Codes 0 to 3 above FIRST_CALL_TRANSACTION follow the method order. The client's Stub and
         * the service's Proxy must use the same numbers, or a call lands on the wrong method.
         */
        static final int TRANSACTION_onAccountVerifyResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onAccountInfoResult = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onAccountTrustVerifyResult = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onAccountsChange = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A binder from this process returns the local Stub with no parceling; a
         * binder from another process gets a Proxy.
         */
        public static IAccountCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAccountCallBack) {
                return (IAccountCallBack) iin;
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
                // Reads stat, account and msg in the order the Proxy wrote them; reading in any
                // other order would pass misread values to the implementation.
                case TRANSACTION_onAccountVerifyResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.onAccountVerifyResult(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAccountInfoResult: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    // Any nonzero int reads as true; the Proxy writes 1 or 0.
                    boolean _arg3 = data.readInt() != 0;
                    this.onAccountInfoResult(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                // The int is followed by three strings in the order msg, sign, packageName; each
                // case reads its own method's order.
                case TRANSACTION_onAccountTrustVerifyResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.onAccountTrustVerifyResult(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                // stat, msg and fromcontext are read in the order the Proxy wrote them.
                case TRANSACTION_onAccountsChange: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.onAccountsChange(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Lets the service side call the client in another process. Each method blocks until the
         * client's implementation returns.
         */
        private static class Proxy implements IAccountCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onAccountVerifyResult(int stat, String account, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(stat);
                    _data.writeString(account);
                    _data.writeString(msg);
                    // Flags 0 make the call synchronous; readException rethrows anything the
                    // client's implementation reported.
                    mRemote.transact(Stub.TRANSACTION_onAccountVerifyResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAccountInfoResult(String accountInfo, String sign, String packageName, boolean needVerify) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(accountInfo);
                    _data.writeString(sign);
                    _data.writeString(packageName);
                    // The boolean is sent as 1 or 0, which the Stub reads back with a nonzero
                    // test.
                    _data.writeInt(needVerify ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_onAccountInfoResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAccountTrustVerifyResult(int stat, String msg, String sign, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(stat);
                    _data.writeString(msg);
                    _data.writeString(sign);
                    _data.writeString(packageName);
                    // Synchronous: returns only after the client's onAccountTrustVerifyResult has
                    // run.
                    mRemote.transact(Stub.TRANSACTION_onAccountTrustVerifyResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAccountsChange(int stat, String msg, String fromcontext) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(stat);
                    _data.writeString(msg);
                    _data.writeString(fromcontext);
                    // Synchronous: waits for the client's onAccountsChange, then rethrows any
                    // exception it reported.
                    mRemote.transact(Stub.TRANSACTION_onAccountsChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The finally block recycles both parcels whether or not the transaction
                    // succeeded.
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
