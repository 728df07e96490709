/*
 * Immutable carrier for the outcome of a key operation: a result code plus optional output data,
 * key version, unique id, public key hash and update flag, which can cross process boundaries as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so any field that is added or moved must change in both places.
 */
package com.vivo.seckeysdk.platform.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class VivoSecurityKeyResult implements Parcelable {
    public final int resultCode;
    public final byte[] operateData;
    public final int keyVersion;
    public final String uniqueId;
    public final byte[] publicKeyHash;
    public final int needUpdateKey;

    public static final Creator<VivoSecurityKeyResult> CREATOR =
            new Creator<VivoSecurityKeyResult>() {
                @Override
                public VivoSecurityKeyResult createFromParcel(Parcel parcel) {
                    return new VivoSecurityKeyResult(parcel);
                }

                @Override
                public VivoSecurityKeyResult[] newArray(int i) {
                    return new VivoSecurityKeyResult[i];
                }
            };

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Error-only form: keyVersion and needUpdateKey become -1 and every reference is null. The
     * proxy uses it for codes such as -201 and -1000.
     */
    public VivoSecurityKeyResult(int result) {
        resultCode = result;
        operateData = null;
        keyVersion = -1;
        uniqueId = null;
        publicKeyHash = null;
        needUpdateKey = -1;
    }

    /**
     * The arrays are stored as given, not copied, so later changes the caller makes to them show
     * through despite the final fields.
     */
    public VivoSecurityKeyResult(int resultCode, byte[] operateData, int keyVersion,
                                 String uniqueId, byte[] publicKeyHash, int needUpdateKey) {
        this.resultCode = resultCode;
        this.operateData = operateData;
        this.keyVersion = keyVersion;
        this.uniqueId = uniqueId;
        this.publicKeyHash = publicKeyHash;
        this.needUpdateKey = needUpdateKey;
    }

    public VivoSecurityKeyResult(Parcel parcel) {
        resultCode = parcel.readInt();
        // createByteArray returns null where a null array was written, so null fields survive a
        // round trip through the parcel.
        operateData = parcel.createByteArray();
        keyVersion = parcel.readInt();
        uniqueId = parcel.readString();
        publicKeyHash = parcel.createByteArray();
        needUpdateKey = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // A null parcel is ignored instead of throwing.
        if (parcel == null) {
            return;
        }
        parcel.writeInt(resultCode);
        parcel.writeByteArray(operateData);
        parcel.writeInt(keyVersion);
        parcel.writeString(uniqueId);
        parcel.writeByteArray(publicKeyHash);
        parcel.writeInt(needUpdateKey);
    }
}
