/*
 * Carries one question between processes over Binder: given an optional Intent and Bundle for a
 * starting activity, the other side answers with an int. Stub.asInterface hands back either the
 * in-process object or a Proxy. The Proxy flattens the arguments into a Parcel, and
 * Stub.onTransact reads them back in the same order before calling activityStarting. When transact
 * returns false, the Proxy defers to a process-wide default registered once through
 * setDefaultImpl.
 */
package vivo.app.vivocast;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVivoCastActivityController extends IInterface {
    int activityStarting(Intent intent, Bundle bundle) throws RemoteException;

    public static abstract class  Stub extends Binder implements IVivoCastActivityController {
        private static final String DESCRIPTOR = "vivo.app.vivocast.IVivoCastActivityController";
        static final int TRANSACTION_activityStarting = 1;

        public static class Proxy implements IVivoCastActivityController {
            /**
             * Fallback shared by every Proxy and used only when transact returns false; it is set
             * once through Stub.setDefaultImpl.
             */
            public static IVivoCastActivityController sDefaultImpl;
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
            public int activityStarting(Intent intent, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Each nullable argument goes out as a presence int, either 1 followed by the
                    // object or 0 alone, so the receiver can rebuild null.
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking two-way call. The reply is read first for a
                    // thrown remote exception and then for the int. The exception is when transact
                    // returned false and a default exists; that default then answers instead.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().activityStarting(intent, bundle);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVivoCastActivityController asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A matching local object is returned as is, so same-process calls skip parceling;
            // anything else is wrapped in a new Proxy.
            return (localInterface == null || !(localInterface instanceof IVivoCastActivityController)) ? new Proxy(binder) : (IVivoCastActivityController) localInterface;
        }

        public static IVivoCastActivityController getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IVivoCastActivityController impl) {
            if (Proxy.sDefaultImpl != null) {
                // A second registration always throws; null only returns false and leaves the slot
                // empty.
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
                // Reads the Intent and then the Bundle, in the order the Proxy wrote them. The
                // no-exception marker must precede the int result so the Proxy's readException and
                // readInt line up.
                int activityStarting = activityStarting(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeInt(activityStarting);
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
     * No-op that answers 0 and has no binder, suitable as the fallback passed to setDefaultImpl.
     */
    class Default implements IVivoCastActivityController {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int activityStarting(Intent intent, Bundle bundle) {
            return 0;
        }
    }
}
