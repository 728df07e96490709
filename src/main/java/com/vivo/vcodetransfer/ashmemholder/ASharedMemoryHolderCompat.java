/*
 * Carries a SharedMemory across binder and reads the length-prefixed bytes in it. In a parcel an
 * int flag comes first, 0 for no memory and 1 before the memory's own data, and the Parcel
 * constructor reads the same layout back. Call release once reading is done.
 */
package com.vivo.vcodetransfer.ashmemholder;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SharedMemory;
import android.system.ErrnoException;

import java.nio.ByteBuffer;

/**
 * Shared memory handed over by the event transfer service; the data in it starts with its length
 * (4 bytes, big-endian).
 */
public class ASharedMemoryHolderCompat implements Parcelable {
    private SharedMemory sharedMemory;

    public ASharedMemoryHolderCompat() {
    }

    public ASharedMemoryHolderCompat(SharedMemory sharedMemory) {
        this.sharedMemory = sharedMemory;
    }

    /**
     * Any nonzero flag counts as present, which matches the 1 that writeToParcel writes.
     */
    protected ASharedMemoryHolderCompat(Parcel in) {
        if (in.readInt() != 0) {
            sharedMemory = SharedMemory.CREATOR.createFromParcel(in);
        }
    }

    /**
     * The bytes the service published, or null when there are none or the memory can't be read.
     */
    public byte[] getAshMemData() {
        SharedMemory memory = sharedMemory;
        if (memory == null) {
            return null;
        }
        ByteBuffer buffer = null;
        try {
            // The whole region is mapped read-only and unmapped in finally, so each call maps it
            // again.
            buffer = memory.mapReadOnly();
            if (buffer.remaining() < 4) {
                return null;
            }
            int length = buffer.getInt();
            // The length must fit in what follows the prefix: in a 64-byte region 60 is the
            // largest length accepted and 61 returns null, and a 0 or negative prefix also returns
            // null.
            if (length <= 0 || length > buffer.remaining()) {
                return null;
            }
            byte[] data = new byte[length];
            buffer.get(data);
            return data;
        } catch (ErrnoException | RuntimeException e) {
            return null;
        } finally {
            if (buffer != null) {
                SharedMemory.unmap(buffer);
            }
        }
    }

    /**
     * Gives the memory back; the holder is empty afterwards.
     */
    public void release() {
        SharedMemory memory = sharedMemory;
        // The field is cleared before close, so a second release finds null and does nothing.
        sharedMemory = null;
        if (memory != null) {
            memory.close();
        }
    }

    @Override
    public int describeContents() {
        return sharedMemory == null ? 0 : sharedMemory.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (sharedMemory == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            sharedMemory.writeToParcel(dest, flags);
        }
    }

    public static final Creator<ASharedMemoryHolderCompat> CREATOR = new Creator<ASharedMemoryHolderCompat>() {
        @Override
        public ASharedMemoryHolderCompat createFromParcel(Parcel in) {
            return new ASharedMemoryHolderCompat(in);
        }

        @Override
        public ASharedMemoryHolderCompat[] newArray(int size) {
            return new ASharedMemoryHolderCompat[size];
        }
    };
}
