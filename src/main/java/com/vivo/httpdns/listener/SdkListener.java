package com.vivo.httpdns.listener;

/**
 * Listener of the client's state; the dispatcher takes but doesn't keep them.
 */
public interface SdkListener {
}
