/*
 * Makes the host view announce the owner's checkbox as a toggle through accessibility services.
 * Each event it initialises records whether that event was a click. When a node is built, it
 * attaches a click action whose label depends on the checked state. The state description depends
 * on the checked state and on that recorded click flag.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.upgradelibrary.common.utils.ResourceUtils;

public final class SwitchAccessibilityDelegate extends View.AccessibilityDelegate {
    public boolean clickedEvent; // 记录点击无障碍事件
    public final BaseDialog mOwner;

    public SwitchAccessibilityDelegate(BaseDialog owner) {
        mOwner = owner;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // Overwritten by every event, so it reflects only the most recently initialised event and
        // is read later when node info is built.
        clickedEvent = event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Reports the host as a plain View; the toggle meaning comes from the custom action and
        // the state description added below.
        info.setClassName(View.class.getName());
        // 获取 ACTION_CLICK 的 ID
        int actionClickId = AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId();
        // 根据勾选状态选择操作提示
        String hint = mOwner.checkBox.isChecked() ?
                ResourceUtils.getString(81) :
                ResourceUtils.getString(80);

        // Reusing the standard click id gives the existing click action this hint as its label
        // instead of adding a separate action.
        AccessibilityNodeInfo.AccessibilityAction accessibilityActionCustomSwitch =
                new AccessibilityNodeInfo.AccessibilityAction(
                        actionClickId,
                        hint
                );

        // 添加动作到无障碍节点信息中
        info.addAction(accessibilityActionCustomSwitch);

        // 根据勾选状态设置状态描述
        String switchCompatStatus = ResourceUtils.getString(68);
        // A checked box always gets string 68. An unchecked box gets string 70 right after a click
        // event and string 79 otherwise.
        if (clickedEvent) {
            switchCompatStatus = mOwner.checkBox.isChecked() ?
                    ResourceUtils.getString(68) :
                    ResourceUtils.getString(70);
        } else {
            switchCompatStatus = mOwner.checkBox.isChecked() ?
                    ResourceUtils.getString(68) :
                    ResourceUtils.getString(79);
        }
        info.setStateDescription(switchCompatStatus);
    }
}
