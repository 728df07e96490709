/*
 * Has no fields, so its parcel carries nothing: writeToParcel writes no bytes and the Parcel
 * constructor reads none. Any field added must be written and read in matching order in both.
 */
package com.vivo.remotecontrol.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data of a confirm reply (ConfirmBean) sent back to the computer.
 */
public class ConfirmData implements Parcelable {

    public ConfirmData() {
    }

    public ConfirmData(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConfirmData> CREATOR = new Creator<ConfirmData>() {
        @Override
        public ConfirmData createFromParcel(Parcel source) {
            return new ConfirmData(source);
        }

        @Override
        public ConfirmData[] newArray(int size) {
            return new ConfirmData[size];
        }
    };
}
