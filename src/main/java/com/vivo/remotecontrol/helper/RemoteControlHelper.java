package com.vivo.remotecontrol.helper;

/**
 * The remote-control screen's helper object. The screen creates one and holds it; nothing in the
 * tree calls a member of it.
 */
public class RemoteControlHelper {
}
