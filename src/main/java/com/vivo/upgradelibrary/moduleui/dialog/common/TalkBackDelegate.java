/*
 * Accessibility delegate that reports any host view to accessibility services as a Button.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

/**
 * Makes talkback read the dialog's buttons as buttons, whatever view shows them.
 */
public final class TalkBackDelegate extends View.AccessibilityDelegate {
    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // super fills in the host's usual node info first, and only the class name is then
        // overwritten, so text and state stay as the view reports them.
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(Button.class.getName());
    }
}
