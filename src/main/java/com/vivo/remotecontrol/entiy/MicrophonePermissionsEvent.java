/*
 * Carries whether the client microphone permission is open; the value is fixed at construction and
 * read through getIsOpen.
 */
package com.vivo.remotecontrol.entiy;

/** 客户端麦克风权限打开事件 */
public class MicrophonePermissionsEvent {
    private boolean mIsOpen;

    public MicrophonePermissionsEvent(boolean isOpen) {
        this.mIsOpen = isOpen;
    }

    public boolean getIsOpen() {
        return mIsOpen;
    }
}
