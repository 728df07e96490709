/*
 * Maps long ids to Integer modes, with an absent id reading as 0, and can be written to and
 * rebuilt from an Android Parcel. writeToParcel writes the size, then all keys, then all values as
 * two parallel arrays. CREATOR reads them back in that same order and refills a new map with put.
 */
package com.vivo.remotecontrol.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.LongSparseArray;

public class SelectedBucket extends LongSparseArray<Integer> implements Parcelable {
    @Override
    public Integer get(long key) {
        // An absent key yields 0 rather than null, so callers can unbox the result directly.
        return (Integer)super.get(key, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        long[] selectedIds = new long[this.size()];
        int[] selectedModes = new int[this.size()];

        for(int i = 0; i < this.size(); ++i) {
            selectedIds[i] = this.keyAt(i);
            selectedModes[i] = (Integer)this.valueAt(i);
        }

        out.writeInt(this.size());
        out.writeLongArray(selectedIds);
        out.writeIntArray(selectedModes);
    }

    public static final Creator<SelectedBucket> CREATOR = new Creator<SelectedBucket>() {
        @Override
        public SelectedBucket createFromParcel(Parcel source) {
            SelectedBucket tmp = new SelectedBucket();
            // readLongArray and readIntArray need arrays of exactly the written length, so the
            // size must be read first and the arrays sized from it.
            int size = source.readInt();
            long[] selectedIds = new long[size];
            int[] selectedModes = new int[size];
            source.readLongArray(selectedIds);
            source.readIntArray(selectedModes);

            for(int i = 0; i < size; ++i) {
                tmp.put(selectedIds[i], Integer.valueOf(selectedModes[i]));
            }

            return tmp;
        }

        @Override
        public SelectedBucket[] newArray(int size) {
            return new SelectedBucket[size];
        }
    };
}
