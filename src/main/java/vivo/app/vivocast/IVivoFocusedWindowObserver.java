/*
 * Lets one process tell another over Binder that a window's focus state changed, as a single int.
 * Stub.asInterface yields the local object or a Proxy. The Proxy writes the descriptor and the int
 * and makes a blocking call; Stub.onTransact on the other side reads the int and calls
 * windowFocusedStateChanged. A default set once through setDefaultImpl serves calls whose transact
 * returns false.
 */
package vivo.app.vivocast;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVivoFocusedWindowObserver extends IInterface {
    void windowFocusedStateChanged(int state) throws RemoteException;

    public static abstract class  Stub extends Binder implements IVivoFocusedWindowObserver {
        private static final String DESCRIPTOR = "vivo.app.vivocast.IVivoFocusedWindowObserver";
        static final int TRANSACTION_windowFocusedStateChanged = 1;

        public static class Proxy implements IVivoFocusedWindowObserver {
            /**
             * Process-wide fallback shared by all Proxy instances, read through
             * Stub.getDefaultImpl.
             */
            public static IVivoFocusedWindowObserver sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void windowFocusedStateChanged(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(state);
                    // Flags 0 waits for the reply even though nothing is returned, so
                    // readException rethrows any remote exception here. If transact returns false
                    // and a default is registered, the call goes to that default instead.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().windowFocusedStateChanged(state);
                    }
                } finally {
                    // Both parcels are recycled on every path, including the
                    // default-implementation branch.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVivoFocusedWindowObserver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A binder whose local interface is of this type is used directly; otherwise calls are
            // marshalled through a new Proxy.
            return (localInterface == null || !(localInterface instanceof IVivoFocusedWindowObserver)) ? new Proxy(binder) : (IVivoFocusedWindowObserver) localInterface;
        }

        public static IVivoFocusedWindowObserver getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IVivoFocusedWindowObserver impl) {
            // Only one default may ever be set: a second call throws, and a null call returns
            // false.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                windowFocusedStateChanged(data.readInt());
                // Writes the no-exception marker that the Proxy's readException reads back.
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }

    /**
     * Does nothing and has no binder.
     */
    class Default implements IVivoFocusedWindowObserver {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void windowFocusedStateChanged(int state) {
        }
    }
}
