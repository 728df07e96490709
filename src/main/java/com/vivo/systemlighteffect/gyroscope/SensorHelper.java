/*
 * Empty abstract type with no members or behavior.
 */
package com.vivo.systemlighteffect.gyroscope;

public abstract class SensorHelper {
}
