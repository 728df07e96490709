/*
 * Carries drag-and-drop, clipboard, cursor and custom events from one process to a listener in
 * another over Binder, as nine fire-and-forget calls. Stub.asInterface returns the local object or
 * a Proxy. Each Proxy method writes the descriptor and its arguments into a Parcel and sends it
 * with the one-way flag and no reply parcel, so the caller does not wait for the listener.
 * Stub.onTransact matches the transaction code, reads the arguments back in exactly the written
 * order and calls the matching method. When transact returns false, the Proxy hands the call to a
 * default set once through setDefaultImpl.
 */
package vivo.app.vivocast;

import android.content.ClipData;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.inputmethod.CursorAnchorInfo;

public interface IVivoDragEventListener extends IInterface {
    void customAction(Bundle bundle) throws RemoteException;

    void notifyClientReady(boolean ready) throws RemoteException;

    void notifyCursorAnchorInfo(CursorAnchorInfo cursorAnchorInfo) throws RemoteException;

    void notifyDragResult(int state, boolean result, String message) throws RemoteException;

    void notifyDragStartedFromRemote(float x, float y, ClipData clipData) throws RemoteException;

    void notifyDragState(int action, int x, int y, ClipData clipData) throws RemoteException;

    void notifyDropStartedFromRemote(int x, int y, ClipData clipData) throws RemoteException;

    void notifyPrimaryClip(ClipData clipData) throws RemoteException;

    void notifyShouldHandleDrop(int x, int y, ClipData clipData, boolean shouldHandle) throws RemoteException;

    public static abstract class  Stub extends Binder implements IVivoDragEventListener {
        private static final String DESCRIPTOR = "vivo.app.vivocast.IVivoDragEventListener";
        /**
         * The Proxy sends these codes as literals and onTransact tests for them, so both sides
         * must keep the same numbers. They do not follow declaration order: for example,
         * notifyDragState is 1 and notifyDragStartedFromRemote is 9.
         */
        static final int TRANSACTION_customAction = 8;
        static final int TRANSACTION_notifyClientReady = 7;
        static final int TRANSACTION_notifyCursorAnchorInfo = 6;
        static final int TRANSACTION_notifyDragResult = 2;
        static final int TRANSACTION_notifyDragStartedFromRemote = 9;
        static final int TRANSACTION_notifyDragState = 1;
        static final int TRANSACTION_notifyDropStartedFromRemote = 3;
        static final int TRANSACTION_notifyPrimaryClip = 5;
        static final int TRANSACTION_notifyShouldHandleDrop = 4;

        public static class Proxy implements IVivoDragEventListener {
            /**
             * Fallback shared by all Proxy instances and used only when transact returns false.
             */
            public static IVivoDragEventListener sDefaultImpl;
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
            public void notifyDragState(int action, int x, int y, ClipData clipData) throws RemoteException {
                // Obtained from the shared pool; there is no reply parcel because the call is
                // one-way.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Three ints and then the flagged clip. onTransact reads action, x and y in
                    // this order, so reordering these writes would swap the values on the
                    // receiving side.
                    data.writeInt(action);
                    data.writeInt(x);
                    data.writeInt(y);
                    // A presence int of 1 followed by the clip, or 0 alone, lets the receiver
                    // rebuild a null clip.
                    if (clipData != null) {
                        data.writeInt(1);
                        clipData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 1 makes the call one-way with no reply parcel. The default receives the
                    // same arguments only when transact returns false and a default is registered.
                    if (this.mRemote.transact(1, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().notifyDragState(action, x, y, clipData);
                } finally {
                    // Recycled on both the return path and the fallback path.
                    data.recycle();
                }
            }

            @Override
            public void notifyDragResult(int state, boolean result, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(state);
                    // The boolean travels as the int 1 or 0. The string follows and may be null,
                    // which writeString carries.
                    data.writeInt(result ? 1 : 0);
                    data.writeString(message);
                    if (this.mRemote.transact(2, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().notifyDragResult(state, result, message);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyDropStartedFromRemote(int x, int y, ClipData clipData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Same layout as notifyDragState without the action int: x, y, then the
                    // flagged clip.
                    data.writeInt(x);
                    data.writeInt(y);
                    if (clipData != null) {
                        data.writeInt(1);
                        clipData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(3, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().notifyDropStartedFromRemote(x, y, clipData);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyShouldHandleDrop(int x, int y, ClipData clipData, boolean shouldHandle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(x);
                    data.writeInt(y);
                    if (clipData != null) {
                        data.writeInt(1);
                        clipData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The flag comes after the clip, so the receiving side reads it only after the
                    // clip, if present, has been consumed.
                    data.writeInt(shouldHandle ? 1 : 0);
                    if (this.mRemote.transact(4, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().notifyShouldHandleDrop(x, y, clipData, shouldHandle);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyPrimaryClip(ClipData clipData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Sends only the flagged clip; a null clip arrives at the listener as null.
                    if (clipData != null) {
                        data.writeInt(1);
                        clipData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(5, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().notifyPrimaryClip(clipData);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyCursorAnchorInfo(CursorAnchorInfo cursorAnchorInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // CursorAnchorInfo uses the same presence-int convention as the clips.
                    if (cursorAnchorInfo != null) {
                        data.writeInt(1);
                        cursorAnchorInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(6, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().notifyCursorAnchorInfo(cursorAnchorInfo);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyClientReady(boolean ready) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // ready crosses as 1 or 0, and onTransact turns any non-zero int back into
                    // true.
                    data.writeInt(ready ? 1 : 0);
                    if (this.mRemote.transact(7, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().notifyClientReady(ready);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void customAction(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The Bundle is the only open-ended payload; its keys are not interpreted by
                    // this code.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(8, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().customAction(bundle);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyDragStartedFromRemote(float x, float y, ClipData clipData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Unlike the other positional calls, this one sends coordinates as floats, and
                    // onTransact reads them with readFloat to match.
                    data.writeFloat(x);
                    data.writeFloat(y);
                    if (clipData != null) {
                        data.writeInt(1);
                        clipData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(9, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().notifyDragStartedFromRemote(x, y, clipData);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Registers this object under the descriptor so that asInterface on its own binder returns
         * it directly instead of a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVivoDragEventListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // Same-process callers get the Stub itself and skip parceling; a remote binder gets a
            // new Proxy.
            return (localInterface == null || !(localInterface instanceof IVivoDragEventListener)) ? new Proxy(binder) : (IVivoDragEventListener) localInterface;
        }

        public static IVivoDragEventListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IVivoDragEventListener impl) {
            // Only one registration is allowed: a second call throws, and null returns false and
            // changes nothing.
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
            // Scratch values for the branches below. clipData stays null unless the presence int
            // is non-zero, and ready stays false unless the sent int is non-zero.
            ClipData clipData = null;
            boolean ready = false;
            // One code is answered with the descriptor string alone; every other code is
            // dispatched below.
            if (code != 1598968902) {
                boolean result = false;
                // No branch writes to reply, because every Proxy method sends one-way with no
                // reply parcel.
                if (code == 1) {
                    // Each branch checks the interface token first, so a parcel written under a
                    // different descriptor is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the three ints are read as
                    // action, x and y, then the clip flag, exactly as notifyDragState wrote them.
                    notifyDragState(data.readInt(), data.readInt(), data.readInt(), data.readInt() != 0 ? ClipData.CREATOR.createFromParcel(data) : null);
                    return true;
                } else if (code == 2) {
                    data.enforceInterface(DESCRIPTOR);
                    // state must be read before the boolean int and the string, matching the
                    // Proxy's write order.
                    int state = data.readInt();
                    if (data.readInt() != 0) {
                        result = true;
                    }
                    notifyDragResult(state, result, data.readString());
                    return true;
                } else if (code == 3) {
                    data.enforceInterface(DESCRIPTOR);
                    int x = data.readInt();
                    int y = data.readInt();
                    if (data.readInt() != 0) {
                        clipData = ClipData.CREATOR.createFromParcel(data);
                    }
                    notifyDropStartedFromRemote(x, y, clipData);
                    return true;
                } else if (code == 4) {
                    data.enforceInterface(DESCRIPTOR);
                    int x = data.readInt();
                    int y = data.readInt();
                    if (data.readInt() != 0) {
                        clipData = ClipData.CREATOR.createFromParcel(data);
                    }
                    // The trailing boolean is read after the optional clip because the Proxy wrote
                    // it last.
                    notifyShouldHandleDrop(x, y, clipData, data.readInt() != 0);
                    return true;
                } else if (code == 5) {
                    data.enforceInterface(DESCRIPTOR);
                    notifyPrimaryClip(data.readInt() != 0 ? ClipData.CREATOR.createFromParcel(data) : null);
                    return true;
                } else if (code == 6) {
                    data.enforceInterface(DESCRIPTOR);
                    // Rebuilds the CursorAnchorInfo through its CREATOR when the presence int is
                    // non-zero; otherwise passes null.
                    notifyCursorAnchorInfo(data.readInt() != 0 ? CursorAnchorInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                } else if (code == 7) {
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        ready = true;
                    }
                    notifyClientReady(ready);
                    return true;
                } else if (code == 8) {
                    data.enforceInterface(DESCRIPTOR);
                    customAction(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    return true;
                } else if (code != 9) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    data.enforceInterface(DESCRIPTOR);
                    // Floats here, matching writeFloat in the Proxy.
                    float x = data.readFloat();
                    float y = data.readFloat();
                    if (data.readInt() != 0) {
                        clipData = ClipData.CREATOR.createFromParcel(data);
                    }
                    notifyDragStartedFromRemote(x, y, clipData);
                    return true;
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }

    /**
     * Ignores every event and has no binder, suitable as the fallback given to setDefaultImpl.
     */
    class Default implements IVivoDragEventListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void notifyClientReady(boolean ready) {
        }

        @Override
        public void customAction(Bundle bundle) {
        }

        @Override
        public void notifyCursorAnchorInfo(CursorAnchorInfo cursorAnchorInfo) {
        }

        @Override
        public void notifyDragResult(int state, boolean result, String message) {
        }

        @Override
        public void notifyDragStartedFromRemote(float x, float y, ClipData clipData) {
        }

        @Override
        public void notifyDragState(int action, int x, int y, ClipData clipData) {
        }

        @Override
        public void notifyDropStartedFromRemote(int x, int y, ClipData clipData) {
        }

        @Override
        public void notifyPrimaryClip(ClipData clipData) {
        }

        @Override
        public void notifyShouldHandleDrop(int x, int y, ClipData clipData, boolean shouldHandle) {
        }
    }
}
