package com.vivo.remotecontrol.entiy;

/**
 * The computer's "screenLockInfo" message, posted on the event bus as it arrives.
 */
public class LockScreenInfo {
}
