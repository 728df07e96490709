/*
 * A single boolean hook keyed by the toast message's resource id.
 */
package com.vivo.upgradelibrary.common.interfaces;

/**
 * The app's say over the library's toasts: false suppresses the toast with that message id.
 */
public interface ToastListener {
    boolean onShowToast(int messageId);
}
