/*
 * Two ways in: ready text together with its message id, or only the id for the implementation to
 * resolve; toastQueryResult passes 0 as the id.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

/**
 * Shows the library's toasts; ToastManager does, NoOpBridge drops them.
 */
public interface BridgeListener {
    void showToast(Context context, String text, int messageId);

    void showToastById(Context context, int messageId);
}
