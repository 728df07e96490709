/*
 * Declares an empty marker interface with no members.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

public interface BridgeMarker {
}
