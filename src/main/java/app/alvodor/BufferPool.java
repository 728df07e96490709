/*
 * Keeps up to poolSize reusable byte buffers of a fixed bufferSize. It hands out the most recently
 * recycled buffer, or a fresh one when the pool is empty.
 */
package app.alvodor;

import java.util.ArrayList;

/**
 * The pool is thread safe
 *
 */
public class BufferPool {
    public final ArrayList buffers;
    public final int bufferSize;
    public final int poolSize;

    public BufferPool(int poolSize, int bufferSize) {
        this.buffers = new ArrayList(poolSize);
        this.poolSize = poolSize;
        this.bufferSize = bufferSize;
    }

    public synchronized BufferPool.Buffer2 obtain() {
        int size = buffers.size();
        return size > 0 ? (BufferPool.Buffer2 ) buffers.remove(size - 1) : new BufferPool.Buffer2(bufferSize);
    }

    public synchronized void recycle(BufferPool.Buffer2 buffer) {
        // Buffers whose array was swapped for one of another length, as AlvoDor.getData may do,
        // are dropped rather than pooled.
        if (buffer.data.length != bufferSize) {
            return;
        }
        if (buffers.size() < poolSize) {
            buffer.length = 0;
            buffer.offset = 0;
            // The contains check keeps a buffer recycled twice from being handed to two callers.
            if (!buffers.contains(buffer)) {
                buffers.add(buffer);
            }
        }
    }

    public static class Buffer2 {
        public byte[] data;
        public int length;
        public int offset;

        public Buffer2(int size) {
            data = new byte[size];
        }
    }
}
