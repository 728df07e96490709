/*
 * Declares an event type that carries no fields or behaviour.
 */
package com.vivo.remotecontrol.entiy.event;

public class FinderEvent {
}
