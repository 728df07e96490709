package com.vivo.remotecontrol.entiy;

/**
 * The computer's "deviceScreenDpiInfo" message, posted on the event bus as it arrives.
 */
public class DeviceScreenDpiInfo {
}
