/*
 * An empty type with no fields or methods, so only its class carries meaning.
 */
package com.vivo.remotecontrol.event;

public class SipStartInviteEvent {
}
