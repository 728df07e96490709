/*
 * Fieldless class whose instances are told apart only by their type.
 */
package com.vivo.remotecontrol.entiy;

public class SystemEvent {
}
