/*
 * Each constant names one cause: no network, low battery, low disk, storage permission denied, or
 * a failed download.
 */
package com.vivo.upgradelibrary.upmode;

/**
 * Why an upgrade stopped, as its state callback reports it.
 */
public enum UpGradeState {
    CANCELED_WITH_NONE_NETWORK,
    CANCELED_WITH_LOW_POWER,
    CANCELED_WITH_LOW_DISK,
    CANCELED_WITH_WRITE_STORAGE_PERMISSION_DENIED,
    CANCELED_WITH_DOWNLOAD_FAILED
}
