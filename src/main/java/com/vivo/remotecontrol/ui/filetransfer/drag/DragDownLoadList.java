/*
 * Carries a list of drag download entries through a Parcel: writeToParcel writes them with
 * writeTypedList, and the Parcel constructor rebuilds them through the entry type's CREATOR.
 */
package com.vivo.remotecontrol.ui.filetransfer.drag;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.remotecontrol.entiy.api.DragDownLoadInfo;

import java.util.List;

public class DragDownLoadList implements Parcelable {
    public List infoList;

    @Override
    public String toString() {
        return "DragDownLoadList{" + "value = " + this.infoList + "}";
    }

    public DragDownLoadList(Parcel in) {
        // Reads back exactly what writeToParcel wrote; a null list written there comes back as
        // null here, so infoList may be null after unparcelling.
        this.infoList = in.createTypedArrayList(DragDownLoadInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.infoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DragDownLoadList> CREATOR = new Creator<DragDownLoadList>() {
        @Override
        public DragDownLoadList createFromParcel(Parcel source) {
            return new DragDownLoadList(source);
        }

        @Override
        public DragDownLoadList[] newArray(int size) {
            return new DragDownLoadList[size];
        }
    };
}
