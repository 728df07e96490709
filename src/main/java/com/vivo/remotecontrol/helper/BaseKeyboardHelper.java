/*
 * Shared keyboard state fields plus a callback interface for reporting keyboard show and hide
 * events.
 */
package com.vivo.remotecontrol.helper;

public abstract class BaseKeyboardHelper {

    public boolean keyboardVisible = false;

    public int keyboardHeight = 0;

    public interface KeyboardCallback {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }
}
