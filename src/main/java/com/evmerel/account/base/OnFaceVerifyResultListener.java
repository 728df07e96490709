/*
 * Receives a face verification's status code, message and result string.
 */
package com.evmerel.account.base;

import android.os.Bundle;

/**
 * Result of a face verification started through the account app.
 */
public interface OnFaceVerifyResultListener {
    void faceVerifyResult(int stat, String msg, String result);
}
