/*
 * Single-method callback; when the app sets one, DelayedCallbackQueue uses its answer in place of
 * its own activity count.
 */
package com.vivo.upgradelibrary.common.interfaces;

/**
 * Whether the app is in the background, as the app tells the library.
 */
public interface AppBackGroundState {
    boolean isAppInBackground();
}
