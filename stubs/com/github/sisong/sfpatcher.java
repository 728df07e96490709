/*
 * Stand-in for com.github.sisong.sfpatcher, an outside native patch library that is not served by
 * Maven Central. The upgrade library only looks its classes up by name; no member is called.
 */
package com.github.sisong;

public final class sfpatcher {
    private sfpatcher() {
    }

    public static final class TDiffInfo {
        private TDiffInfo() {
        }
    }
}
