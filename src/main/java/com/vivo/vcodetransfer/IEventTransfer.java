/*
 * Declares the single binder call, plus the descriptor and transaction code that the proxy and the
 * service side must share.
 */
package com.vivo.vcodetransfer;

import android.os.IInterface;
import android.os.RemoteException;

import com.vivo.vcodetransfer.ashmemholder.ASharedMemoryHolderCompat;

/**
 * The event transfer service of the tracker's host process, reached over binder: hands out the
 * shared memory in which it publishes its state.
 */
public interface IEventTransfer extends IInterface {
    String DESCRIPTOR = "com.vivo.vcodetransfer.IEventTransfer";
    int TRANSACTION_GET_ASHMEM_HOLDER = android.os.IBinder.FIRST_CALL_TRANSACTION;

    ASharedMemoryHolderCompat getASharedMemoryHolderCompat() throws RemoteException;
}
