/*
 * Carries one capability flag, needMacRaiseLevel, both as a Gson field and as a Parcelable.
 * writeToParcel writes the flag as a single boolean, the Parcel constructor reads exactly that
 * boolean back, and CREATOR routes unparcelling to that constructor.
 */
package com.vivo.remotecontrol.entiy.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class AbilityInfo implements Parcelable {

    /**
     * SerializedName pins the JSON key, so renaming the Java field does not change the wire
     * format.
     */
    @SerializedName(value = "needMacRaiseLevel")
    private boolean needMacRaiseLevel;

    public AbilityInfo(boolean needMacRaiseLevel) {
        this.needMacRaiseLevel = needMacRaiseLevel;
    }

    public AbilityInfo(Parcel in) {
        // Consumes only the one boolean that writeToParcel wrote.
        needMacRaiseLevel = in.readBoolean();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeBoolean(needMacRaiseLevel);

    }

    public boolean getNeedMacRaiseLevel() {
        return needMacRaiseLevel;
    }

    public void setNeedMacRaiseLevel(boolean macRaiseLevel) {
        this.needMacRaiseLevel = macRaiseLevel;
    }

    public static final Creator<AbilityInfo> CREATOR = new Creator<AbilityInfo>() {
        @Override
        public AbilityInfo createFromParcel(Parcel in) {
            return new AbilityInfo(in);
        }

        @Override
        public AbilityInfo[] newArray(int size) {
            return new AbilityInfo[size];
        }
    };
}
