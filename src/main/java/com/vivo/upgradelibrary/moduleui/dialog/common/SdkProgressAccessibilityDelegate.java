/*
 * Tracks accessibility focus on a SdkUpgradeDialog progress view and has it reported as a progress
 * bar. Focus events set owner.checkedState, which DownloadAnnounceRunnable needs before it
 * announces. They also set owner.nightModeEnabled, which that runnable clears to restart its
 * 2-second timer.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ProgressBar;

public final class SdkProgressAccessibilityDelegate extends View.AccessibilityDelegate {
    // 是否处于正在演讲状态
    public boolean wasAnnouncing;
    public final SdkUpgradeDialog owner;

    public SdkProgressAccessibilityDelegate(SdkUpgradeDialog sdkUpgradeDialog) {
        this.owner = sdkUpgradeDialog;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);

        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            owner.checkedState = true;
            // 仅在之前未处于演讲状态时置位
            owner.nightModeEnabled = !this.wasAnnouncing;

            // Update state according to observed event.
            this.wasAnnouncing = true;
        } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
            owner.checkedState = false;
            owner.nightModeEnabled = false;
            // Update state according to observed event.
            this.wasAnnouncing = false;
        }
    }

    /**
     * 将控件声明为进度条
     *
     * @param host 附加无障碍代表的view。
     * @param info 用于写入其状态的无障碍节点信息。
     */
    @Override
    public final void onInitializeAccessibilityNodeInfo(View host,
                                                        AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Reporting the ProgressBar class name makes accessibility services treat the host as a
        // progress bar, whatever its real class.
        info.setClassName(ProgressBar.class.getName());
    }
}
