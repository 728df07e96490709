/*
 * Memberless abstract type; the Builder constructor that takes one ignores it.
 */
package com.vivo.remotecontrol.entiy.protobuf;

public abstract class BuilderMarker {
}
