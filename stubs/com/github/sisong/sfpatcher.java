/*
 * Stand-in for com.github.sisong.sfpatcher, an outside native patch library that is not served by
 * Maven Central. The upgrade library looks its classes up by name and PatcherV3 calls patch; the
 * native code is not here, so patch answers with its error code and the library downloads the
 * whole package instead.
 */
package com.github.sisong;

public final class sfpatcher {
    /** The error code of a patch that could not be applied. */
    public static final int PATCH_ERROR = -1;

    private sfpatcher() {
    }

    /**
     * Always PATCH_ERROR with no file touched; the native library applies the diff.
     */
    public static int patch(String oldApkPath, String diffFilePath, String outNewApkPath, String tempPath) {
        return PATCH_ERROR;
    }

    public static final class TDiffInfo {
        private TDiffInfo() {
        }
    }
}
