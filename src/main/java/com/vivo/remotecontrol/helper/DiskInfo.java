/*
 * Mutable serializable record describing one storage volume: name, size text, free size, per-kind
 * summary strings, path, filesystem UUID and three kind flags. Every getter returns its field as
 * stored and every setter assigns it without checks, so null strings and contradictory flags pass
 * through unchanged.
 */
package com.vivo.remotecontrol.helper;

import base.BaseInfo;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding, removing or
 * retyping fields stops previously serialized instances from being read back.
 */
public class DiskInfo extends BaseInfo implements Serializable {
    String mDiskName;
    /**
     * The disk size is held as a string while the available size is a long, so the two cannot be
     * compared without parsing.
     */
    String mDiskSize;
    long mAvailablesize;
    String mInternalSummary;
    String mOTGSummary;
    String mSDCardSummary;
    String mPath;
    String mFsUuid;
    boolean mIsSd;
    boolean mIsUsb;
    boolean mRemovable;

    public DiskInfo() {
    }

    public long getAvailablesize() {
        return this.mAvailablesize;
    }

    public String getDiskName() {
        return this.mDiskName;
    }

    public String getDiskSize() {
        return this.mDiskSize;
    }

    public String getFsUuid() {
        return this.mFsUuid;
    }

    public String getInternalSummary() {
        return this.mInternalSummary;
    }

    public String getOTGSummary() {
        return this.mOTGSummary;
    }

    public String getPath() {
        return this.mPath;
    }

    public String getSDCardSummary() {
        return this.mSDCardSummary;
    }

    public boolean isRemovable() {
        return this.mRemovable;
    }

    public boolean isSd() {
        return this.mIsSd;
    }

    public boolean isUsb() {
        return this.mIsUsb;
    }

    public void setAvailablesize(long availableSize) {
        this.mAvailablesize = availableSize;
    }

    public void setDiskName(String diskName) {
        this.mDiskName = diskName;
    }

    public void setDiskSize(String diskSize) {
        this.mDiskSize = diskSize;
    }

    public void setFsUuid(String fsUuid) {
        this.mFsUuid = fsUuid;
    }

    public void setInternalSummary(String internalSummary) {
        this.mInternalSummary = internalSummary;
    }

    public void setOTGSummary(String otgSummary) {
        this.mOTGSummary = otgSummary;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setRemovable(boolean removable) {
        this.mRemovable = removable;
    }

    public void setSDCardSummary(String sdCardSummary) {
        this.mSDCardSummary = sdCardSummary;
    }

    public void setSd(boolean isSd) {
        this.mIsSd = isSd;
    }

    public void setUsb(boolean isUsb) {
        this.mIsUsb = isUsb;
    }
}
