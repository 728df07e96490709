/*
 * One callback with the open decision as a boolean and a message String.
 */
package com.evmerel.account.base.listener;

/**
 * Whether the nickname-completion screen should open, with the server's message.
 */
public interface OnNicknameConfigListener {
    void onNicknameConfigResult(boolean open, String msg);
}
