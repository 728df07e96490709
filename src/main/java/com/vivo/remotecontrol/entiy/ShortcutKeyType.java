/*
 * Describes one shortcut key entry that is either text (type 0) or a picture (type 1), with an
 * image resource id, an optional state drawable, a key code, a key string and a combination-key
 * flag. As a Parcelable, writeToParcel writes two ints and the Parcel constructor, which CREATOR
 * calls, reads them back in the same order. Every other field returns to its default after a
 * parcel round trip: the drawable and key are null, keyCode is 0 and isCombinationKey is false.
 */
package com.vivo.remotecontrol.entiy;

import android.graphics.drawable.StateListDrawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ShortcutKeyType implements Parcelable {
    /**
     * Allowed values for type; the no-arg constructor leaves type at SHORTCUT_TYPE_TEXT.
     */
    public static final int SHORTCUT_TYPE_TEXT = 0;
    public static final int SHORTCUT_TYPE_PIC = 1;
    private int type = SHORTCUT_TYPE_TEXT;
    private int resId;
    /**
     * Set only through the setter; neither constructor fills it.
     */
    private StateListDrawable mStateListDrawable;
    private int keyCode;
    private String key;
    private boolean isCombinationKey = false;

    public ShortcutKeyType() {
    }

    public ShortcutKeyType(int type, int resId, boolean isCombinationKey) {
        this.type = type;
        this.resId = resId;
        this.isCombinationKey = isCombinationKey;
    }

    // Only type and resId travel through the parcel
    public ShortcutKeyType(Parcel in) {
        // Read order must match writeToParcel, type first and then resId; swapping either side
        // would silently exchange the two ints.
        type = in.readInt();
        resId = in.readInt();
    }

    public static final Creator<ShortcutKeyType> CREATOR = new Creator<ShortcutKeyType>() {
        @Override
        public ShortcutKeyType createFromParcel(Parcel in) {
            return new ShortcutKeyType(in);
        }

        @Override
        public ShortcutKeyType[] newArray(int size) {
            return new ShortcutKeyType[size];
        }
    };

    /**
     * Returns the same static CREATOR that the Android framework looks up by field name.
     */
    public static Creator<ShortcutKeyType> getCREATOR() {
        return CREATOR;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public boolean isCombinationKey() {
        return isCombinationKey;
    }

    public void setCombinationKey(boolean combinationKey) {
        isCombinationKey = combinationKey;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public StateListDrawable getStateListDrawable() {
        return mStateListDrawable;
    }

    public void setStateListDrawable(StateListDrawable stateListDrawable) {
        mStateListDrawable = stateListDrawable;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the read order in the Parcel constructor.
        dest.writeInt(type);
        dest.writeInt(resId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ShortcutKeyType{" +
                "type=" + type +
                ", resId=" + resId +
                ", isCombinationKey=" + isCombinationKey +
                '}';
    }
}
