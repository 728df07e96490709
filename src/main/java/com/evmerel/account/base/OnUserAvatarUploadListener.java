/*
 * One callback pairing a response code with a Bundle of the result.
 */
package com.evmerel.account.base;

import android.os.Bundle;

/**
 * Result of uploading the user's avatar.
 */
public interface OnUserAvatarUploadListener {
    void userAvatarUpload(AccountSDKRspCode rspCode, Bundle bundle);
}
