/*
 * Receives either a loaded account photo or an error, each with a code.
 */
package com.evmerel.account.base;

public interface OnAccountPhotoDataListener {
    void onPhotoLoad(int code, String photo);

    void onPhotoError(int code, String msg);
}
