/*
 * Watches accessibility focus on the progress view and writes flags into the CommonVDialog that
 * ProgressAnnounceRunnable reads to decide when to announce progress. It also reports the view to
 * accessibility services as a ProgressBar.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ProgressBar;

public final class ProgressAccessibilityDelegate extends View.AccessibilityDelegate {

    public final CommonVDialog dialog;

    /**
     * Set on focus and cleared on focus loss, so nightModeEnabled becomes true only on the first
     * focus event after a clear.
     */
    public boolean announced;

    public ProgressAccessibilityDelegate(CommonVDialog buttonTextView) {
        dialog = buttonTextView;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            dialog.checkedState = true;
            dialog.nightModeEnabled = !announced;
            announced = true;
        } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
            // Losing focus clears all three flags, which stops announcements until focus returns.
            dialog.checkedState = false;
            dialog.nightModeEnabled = false;
            announced = false;
        }

    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Accessibility services then treat the host view as a progress bar.
        info.setClassName(ProgressBar.class.getName());
    }

}
