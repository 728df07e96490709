/*
 * Implements Selected with a ConcurrentLongSparseArray that maps each id to a checked flag,
 * ordered by key rather than by insertion. It writes itself to a parcel as a count, then a key
 * array, then a value array in the same index order. CREATOR rebuilds it by putting each pair
 * back.
 */
package com.vivo.remotecontrol.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/** 无序的被选中集合 */
public class DisorderedSelected implements Selected {
  private ConcurrentLongSparseArray<Boolean> longSparseArray = new ConcurrentLongSparseArray<>();

  public static final Creator<DisorderedSelected> CREATOR =
      new Creator<DisorderedSelected>() {
        @Override
        public DisorderedSelected createFromParcel(Parcel source) {
          DisorderedSelected selected = new DisorderedSelected();
          // The arrays are sized from the written count before reading, because readLongArray and
          // readBooleanArray fill an array of that length; a count of 0 gives an empty selection.
          int size = source.readInt();
          long[] keys = new long[size];
          boolean[] values = new boolean[size];
          source.readLongArray(keys);
          source.readBooleanArray(values);
          for (int i = 0; i < size; i++) {
            selected.put(keys[i], values[i]);
          }

          return selected;
        }

        @Override
        public DisorderedSelected[] newArray(int size) {
          return new DisorderedSelected[size];
        }
      };

  @Override
  public void put(long key, boolean value) {
    longSparseArray.put(key, value);
  }

  @Override
  public long keyAt(int index) {
    return longSparseArray.keyAt(index);
  }

  @Override
  public void clear() {
    longSparseArray.clear();
  }

  @Override
  public boolean get(long key) {
    // A missing key and a key stored as false both return false; use contains to tell them apart.
    return longSparseArray.get(key) != null && longSparseArray.get(key).booleanValue();
  }

  @Override
  public void setValueAt(int index, boolean value) {
    longSparseArray.setValueAt(index, value);
  }

  @Override
  public void remove(long key) {
    longSparseArray.remove(key);
  }

  /**
   * Returns true for any stored key, even one whose flag is false.
   */
  @Override
  public boolean contains(long key) {
    return longSparseArray.get(key) != null;
  }

  @Override
  public int size() {
    return longSparseArray.size();
  }

  @Override
  public void delete(long key) {
    longSparseArray.delete(key);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int size = longSparseArray.size();
    long[] keys = new long[size];
    boolean[] values = new boolean[size];
    for (int i = 0; i < size; i++) {
      keys[i] = longSparseArray.keyAt(i);
      values[i] = longSparseArray.valueAt(i).booleanValue();
    }

    dest.writeInt(size);
    dest.writeLongArray(keys);
    dest.writeBooleanArray(values);
  }
}
