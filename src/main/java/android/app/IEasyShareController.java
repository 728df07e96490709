/*
 * Defines a Binder interface that pushes drag-and-drop, clipboard, cursor, screen-state and
 * secure-mode notifications to a receiver, plus one query asking whether a drop should be handled.
 * Callers get an instance from Stub.asInterface. It returns the Stub object itself when the binder
 * is local, and otherwise a Proxy that packs arguments into a Parcel. Stub.onTransact unpacks each
 * Parcel by transaction code and calls the matching method on the concrete subclass. For each
 * method, Proxy and Stub must agree on the code and on the order of fields.
 */
package android.app;

import android.content.ClipData;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.inputmethod.CursorAnchorInfo;

/**
 * Methods that declare RemoteException pass binder failures to the caller. For the others, the
 * Proxy rethrows a RemoteException as an unchecked RuntimeException.
 */
public interface IEasyShareController extends IInterface {

    void notifyClientReady(boolean ready) throws RemoteException;

    void notifyCursorAnchorInfo(CursorAnchorInfo info) throws RemoteException;

    void notifyDragResult(int type, boolean success, String text) throws RemoteException;

    void notifyDragStartedFromPC(int x, int y, ClipData data) throws RemoteException;

    void notifyDropStartedFromPC(int x, int y, ClipData data, String srcTaskPckName) throws RemoteException;

    void notifyForceBrightnessOffStateChanged(boolean start);

    void notifyInterceptMotionEventInForceBrightnessOffState(MotionEvent event);

    void notifyPrimaryClip(ClipData data) throws RemoteException;

    void notifyPwdMode(boolean isOn);

    /**
     * This is the only method that returns a value, so its Proxy call waits for the receiver
     * instead of firing one-way.
     */
    boolean notifyShouldHandleDrop(int x, int y, ClipData data, String srcTaskPckName);

    void notifyTaskSecure(boolean isOn);

    void setDragController(IDragController dragController);

    abstract class Stub extends Binder implements IEasyShareController {
        /**
         * Both Proxy and onTransact look up these codes. Changing one without the other routes the
         * call to the wrong method.
         */
        static final int TRANSACTION_notifyClientReady = 12;
        static final int TRANSACTION_notifyCursorAnchorInfo = 11;
        static final int TRANSACTION_notifyDragResult = 2;
        static final int TRANSACTION_notifyDragStartedFromPC = 1;
        static final int TRANSACTION_notifyDropStartedFromPC = 9;
        static final int TRANSACTION_notifyForceBrightnessOffStateChanged = 6;
        static final int TRANSACTION_notifyInterceptMotionEventInForceBrightnessOffState = 5;
        static final int TRANSACTION_notifyPrimaryClip = 7;
        static final int TRANSACTION_notifyPwdMode = 3;
        static final int TRANSACTION_notifyShouldHandleDrop = 8;
        static final int TRANSACTION_notifyTaskSecure = 4;
        static final int TRANSACTION_setDragController = 10;

        public static class Proxy implements IEasyShareController {
            /**
             * Static, so it is shared by every Proxy. setDefaultImpl sets it at most once, and
             * getDefaultImpl reads it.
             */
            public static IEasyShareController sDefaultImpl;
            /**
             * Every transaction from this Proxy goes through this binder.
             */
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            // 写入顺序与 Stub.onTransact 的读取顺序一致
            private static void writeOptional(Parcel parcel, Parcelable value) {
                if (value != null) {
                    parcel.writeInt(1);
                    value.writeToParcel(parcel, 0);
                } else {
                    parcel.writeInt(0);
                }
            }

            /**
             * FLAG_ONEWAY makes transact return without waiting, so no reply Parcel is needed. The
             * finally block recycles the Parcel even when transact throws, so callers must not
             * touch it afterwards.
             */
            private void sendOneway(int code, Parcel parcel) throws RemoteException {
                try {
                    mRemote.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            /**
             * Each request starts with the interface token. The Stub's enforceInterface checks it
             * before reading any argument, so a Parcel without the token is rejected.
             */
            private static Parcel obtain() {
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(DESCRIPTOR);
                return parcel;
            }

            @Override
            public void notifyClientReady(boolean ready) throws RemoteException {
                Parcel parcel = obtain();
                // Booleans travel as 1 or 0. The Stub treats any nonzero int as true.
                parcel.writeInt(ready ? 1 : 0);
                sendOneway(TRANSACTION_notifyClientReady, parcel);
            }

            @Override
            public void notifyCursorAnchorInfo(CursorAnchorInfo info) throws RemoteException {
                Parcel parcel = obtain();
                writeOptional(parcel, info);
                sendOneway(TRANSACTION_notifyCursorAnchorInfo, parcel);
            }

            @Override
            public void notifyDragResult(int type, boolean success, String text) throws RemoteException {
                Parcel parcel = obtain();
                parcel.writeInt(type);
                parcel.writeInt(success ? 1 : 0);
                // Parcel.writeString accepts null, and the Stub's readString gives that null back.
                parcel.writeString(text);
                sendOneway(TRANSACTION_notifyDragResult, parcel);
            }

            @Override
            public void notifyDragStartedFromPC(int x, int y, ClipData data) throws RemoteException {
                // For example, a call with x=10, y=20 and null data writes the token, 10, 20 and
                // 0. The Stub then reads 10 and 20, sees the 0, and passes null ClipData.
                Parcel parcel = obtain();
                parcel.writeInt(x);
                parcel.writeInt(y);
                writeOptional(parcel, data);
                sendOneway(TRANSACTION_notifyDragStartedFromPC, parcel);
            }

            @Override
            public void notifyDropStartedFromPC(int x, int y, ClipData data, String srcTaskPckName) throws RemoteException {
                Parcel parcel = obtain();
                parcel.writeInt(x);
                parcel.writeInt(y);
                writeOptional(parcel, data);
                parcel.writeString(srcTaskPckName);
                sendOneway(TRANSACTION_notifyDropStartedFromPC, parcel);
            }

            @Override
            public void notifyForceBrightnessOffStateChanged(boolean start) {
                Parcel parcel = obtain();
                parcel.writeInt(start ? 1 : 0);
                // This method's interface signature does not declare RemoteException, so a failed
                // send reaches the caller wrapped in a RuntimeException.
                try {
                    sendOneway(TRANSACTION_notifyForceBrightnessOffStateChanged, parcel);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void notifyInterceptMotionEventInForceBrightnessOffState(MotionEvent event) {
                Parcel parcel = obtain();
                writeOptional(parcel, event);
                try {
                    sendOneway(TRANSACTION_notifyInterceptMotionEventInForceBrightnessOffState, parcel);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void notifyPrimaryClip(ClipData data) throws RemoteException {
                Parcel parcel = obtain();
                writeOptional(parcel, data);
                sendOneway(TRANSACTION_notifyPrimaryClip, parcel);
            }

            @Override
            public void notifyPwdMode(boolean isOn) {
                Parcel parcel = obtain();
                parcel.writeInt(isOn ? 1 : 0);
                try {
                    sendOneway(TRANSACTION_notifyPwdMode, parcel);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            }

            /**
             * A two-way call. Flags 0 makes transact wait for the Stub to fill reply.
             * readException rethrows any error the Stub reported, and a nonzero int means true.
             * Both Parcels are recycled on every exit path.
             */
            @Override
            public boolean notifyShouldHandleDrop(int x, int y, ClipData data, String srcTaskPckName) {
                Parcel parcel = obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInt(x);
                    parcel.writeInt(y);
                    writeOptional(parcel, data);
                    parcel.writeString(srcTaskPckName);
                    mRemote.transact(TRANSACTION_notifyShouldHandleDrop, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void notifyTaskSecure(boolean isOn) {
                Parcel parcel = obtain();
                parcel.writeInt(isOn ? 1 : 0);
                try {
                    sendOneway(TRANSACTION_notifyTaskSecure, parcel);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void setDragController(IDragController dragController) {
                Parcel parcel = obtain();
                // A null controller is sent as a null binder. On the receiving side, asInterface
                // turns it back into null.
                parcel.writeStrongBinder(dragController != null ? dragController.asBinder() : null);
                try {
                    sendOneway(TRANSACTION_setDragController, parcel);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface on it returns this
         * object. That lets asInterface in the same process skip the Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Proxy writes this token, enforceInterface checks it, and onTransact returns it for
         * interface queries.
         */
        private static final String DESCRIPTOR = "android.app.IEasyShareController";

        public static IEasyShareController asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            // This is non-null only when the binder is a local object registered under DESCRIPTOR.
            // The instanceof check makes sure it really implements this interface before the cast.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IEasyShareController)) {
                return new Proxy(iBinder);
            }
            return (IEasyShareController) queryLocalInterface;

        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Interface-descriptor queries are answered before any token check, with the
            // descriptor written to reply.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_notifyDragStartedFromPC:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so reads happen in the order Proxy
                    // wrote them: x, y, the presence flag, then ClipData only when the flag is
                    // nonzero.
                    notifyDragStartedFromPC(data.readInt(), data.readInt(),
                            data.readInt() != 0 ? ClipData.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_notifyDragResult:
                    data.enforceInterface(DESCRIPTOR);
                    notifyDragResult(data.readInt(), data.readInt() != 0, data.readString());
                    return true;
                case TRANSACTION_notifyPwdMode:
                    data.enforceInterface(DESCRIPTOR);
                    notifyPwdMode(data.readInt() != 0);
                    return true;
                case TRANSACTION_notifyTaskSecure:
                    data.enforceInterface(DESCRIPTOR);
                    notifyTaskSecure(data.readInt() != 0);
                    return true;
                case TRANSACTION_notifyInterceptMotionEventInForceBrightnessOffState:
                    data.enforceInterface(DESCRIPTOR);
                    notifyInterceptMotionEventInForceBrightnessOffState(
                            data.readInt() != 0 ? MotionEvent.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_notifyForceBrightnessOffStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    notifyForceBrightnessOffStateChanged(data.readInt() != 0);
                    return true;
                case TRANSACTION_notifyPrimaryClip:
                    data.enforceInterface(DESCRIPTOR);
                    notifyPrimaryClip(data.readInt() != 0 ? ClipData.CREATOR.createFromParcel(data) : null);
                    return true;
                // This is the only case that writes a reply. writeNoException must come before the
                // result, because Proxy calls readException before readInt.
                case TRANSACTION_notifyShouldHandleDrop: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = notifyShouldHandleDrop(data.readInt(), data.readInt(),
                            data.readInt() != 0 ? ClipData.CREATOR.createFromParcel(data) : null,
                            data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_notifyDropStartedFromPC:
                    data.enforceInterface(DESCRIPTOR);
                    notifyDropStartedFromPC(data.readInt(), data.readInt(),
                            data.readInt() != 0 ? ClipData.CREATOR.createFromParcel(data) : null,
                            data.readString());
                    return true;
                case TRANSACTION_setDragController:
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder may give null, which asInterface maps back to a null
                    // controller.
                    setDragController(IDragController.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_notifyCursorAnchorInfo:
                    data.enforceInterface(DESCRIPTOR);
                    notifyCursorAnchorInfo(
                            data.readInt() != 0 ? CursorAnchorInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_notifyClientReady:
                    data.enforceInterface(DESCRIPTOR);
                    notifyClientReady(data.readInt() != 0);
                    return true;
                // Codes not listed here fall through to Binder's own handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Returns null until setDefaultImpl has succeeded once.
         */
        public static IEasyShareController getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only one successful set is allowed. A second call throws even if its argument is null.
         * Passing null before any set returns false and leaves the field empty.
         */
        public static boolean setDefaultImpl(IEasyShareController easyShareController) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (easyShareController == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = easyShareController;
                return true;
            }
        }

    }
}
