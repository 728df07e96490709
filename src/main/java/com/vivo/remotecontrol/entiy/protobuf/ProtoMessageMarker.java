/*
 * Memberless abstract class: it cannot be instantiated, only subclassed or referenced.
 */
package com.vivo.remotecontrol.entiy.protobuf;

public abstract class ProtoMessageMarker {
}
