/*
 * Empty abstract type; it serves as a parameter type that distinguishes a constructor overload.
 */
package com.vivo.remotecontrol.helper;

public abstract class ConstructorMarker {
}
