/*
 * Wraps the androidx LongSparseArray so every overridden read and write locks on the array itself,
 * which lets several threads share one map from long keys to values. Only the methods overridden
 * here take that lock. A sequence such as indexOfKey followed by valueAt is two separate locked
 * calls, so a caller that needs both to act as one step must synchronize on the same instance
 * around them.
 */
package com.vivo.remotecontrol.entiy;

import androidx.collection.LongSparseArray;

public class ConcurrentLongSparseArray<E> extends LongSparseArray<E> {

    @Override
    public synchronized E get(long key) {
        return super.get(key);
    }

    @Override
    public synchronized E get(long key, E valueIfKeyNotFound) {
        return super.get(key, valueIfKeyNotFound);
    }

    @Override
    public synchronized void append(long key, E value) {
        super.append(key, value);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized void delete(long key) {
        super.delete(key);
    }

    @Override
    public synchronized int indexOfKey(long key) {
        return super.indexOfKey(key);
    }

    @Override
    public synchronized int indexOfValue(E value) {
        return super.indexOfValue(value);
    }

    @Override
    public synchronized long keyAt(int index) {
        return super.keyAt(index);
    }

    @Override
    public synchronized void put(long key, E value) {
        super.put(key, value);
    }

    @Override
    public synchronized void remove(long key) {
        super.remove(key);
    }

    /**
     * Indexes come from calls such as size or indexOfKey; hold the instance lock across both calls
     * so the index still points at the same entry.
     */
    @Override
    public synchronized void removeAt(int index) {
        super.removeAt(index);
    }

    @Override
    public synchronized void setValueAt(int index, E value) {
        super.setValueAt(index, value);
    }

    @Override
    public synchronized int size() {
        return super.size();
    }

    @Override
    public synchronized String toString() {
        return super.toString();
    }

    @Override
    public synchronized E valueAt(int index) {
        return super.valueAt(index);
    }
}
