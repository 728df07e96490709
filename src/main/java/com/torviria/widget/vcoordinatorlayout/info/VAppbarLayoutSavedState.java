/*
 * Carries an app bar's scroll and expansion state across save and restore by writing it into a
 * Parcel after the superclass state. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, because the Parcel holds no field names. A new field has to be
 * appended at the same position in both. Booleans travel as single bytes of 1 or 0.
 */
package com.torviria.widget.vcoordinatorlayout.info;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.customview.view.AbsSavedState;

/**
 * VAppBarLayout的状态保存
 */
public class VAppbarLayoutSavedState extends AbsSavedState {

    public boolean isExpanded = false;
    public int offset;
    public float offsetFraction;
    public boolean isSticky;
    public boolean isLifted = false;
    /** The bar was scrolled through its whole range. */
    public boolean fullyScrolled;
    /** The first child still (partly) on screen, and how much of it showed. */
    public int firstVisibleChildIndex;
    public float firstVisibleChildPercentageShown;
    public boolean firstVisibleChildAtMinimumHeight;
    /** The bar was kept in its expanded or collapsed state. */
    public boolean keepState;


    public VAppbarLayoutSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);

        isExpanded = source.readByte() != 0;
        offset = source.readInt();
        offsetFraction = source.readFloat();
        isSticky = source.readByte() != 0;
        // Reading with == 1 matches the != 0 used elsewhere, because writeToParcel only ever
        // writes 1 or 0 for this byte.
        isLifted = source.readByte()  == 1;
        fullyScrolled = source.readByte() != 0;
        firstVisibleChildIndex = source.readInt();
        firstVisibleChildPercentageShown = source.readFloat();
        firstVisibleChildAtMinimumHeight = source.readByte() != 0;
        keepState = source.readByte() != 0;
    }

    /**
     * Used when saving: every field keeps its default (false or zero) until the caller fills it in
     * before the state is written.
     */
    public VAppbarLayoutSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeByte((byte) (isExpanded ? 1 : 0));
        dest.writeInt(offset);
        dest.writeFloat(offsetFraction);
        dest.writeByte((byte) (isSticky ? 1 : 0));
        dest.writeByte((byte) (isLifted ? 1 : 0));
        dest.writeByte((byte) (fullyScrolled ? 1 : 0));
        dest.writeInt(firstVisibleChildIndex);
        dest.writeFloat(firstVisibleChildPercentageShown);
        dest.writeByte((byte) (firstVisibleChildAtMinimumHeight ? 1 : 0));
        dest.writeByte((byte) (keepState ? 1 : 0));
    }

    /**
     * As a ClassLoaderCreator it can be given a loader by the framework; the one-argument overload
     * passes null to the super-state reader instead.
     */
    public static final Creator<VAppbarLayoutSavedState> CREATOR =
            new ClassLoaderCreator<VAppbarLayoutSavedState>() {
                @Override
                public VAppbarLayoutSavedState createFromParcel(Parcel source, ClassLoader loader) {
                    return new VAppbarLayoutSavedState(source, loader);
                }

                @Override
                public VAppbarLayoutSavedState createFromParcel(Parcel source) {
                    return new VAppbarLayoutSavedState(source, null);
                }

                @Override
                public VAppbarLayoutSavedState[] newArray(int size) {
                    return new VAppbarLayoutSavedState[size];
                }
            };
}
