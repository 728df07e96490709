/*
 * Carries a page key, an int priority and a Bundle between processes as a Parcelable.
 * writeToParcel writes key, bundle, priority in that order and the Parcel constructor reads them
 * back in the same order, so changing one side without the other would misread every later field;
 * CREATOR rebuilds single instances and arrays for Parcel readers.
 */
package com.vivo.remotecontrol.wrapper;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PageWrapper implements Parcelable {
    public String mPageKey;
    public int mPagePriority;
    public Bundle mPageBundle;

    public PageWrapper(Parcel in) {
        this.mPageKey = in.readString();
        // The Bundle is read with this class's class loader so Parcelable values stored inside it
        // can be rebuilt.
        this.mPageBundle = in.readBundle(this.getClass().getClassLoader());
        this.mPagePriority = in.readInt();
    }

    public Bundle getPageBundle() {
        return this.mPageBundle;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PageWrapper{mPageKey='");
        sb.append(this.mPageKey);
        sb.append('\'');
        sb.append(", mPageBundle=");
        sb.append(this.mPageBundle);
        sb.append(", mPagePriority=");
        sb.append(this.mPagePriority);
        sb.append('}');
        return sb.toString();
    }

    public void writeToParcel(Parcel dest, int PageWrapperFlags) {
        dest.writeString(this.mPageKey);
        dest.writeBundle(this.mPageBundle);
        dest.writeInt(this.mPagePriority);
    }

    public static final Creator<PageWrapper> CREATOR = new Creator<PageWrapper>() {

        public PageWrapper createFromParcel(Parcel in) {
            return new PageWrapper(in);
        }

        public PageWrapper[] newArray(int size) {
            return new PageWrapper[size];
        }
    };
}
