/*
 * getFileSha256 works from a file path; generateId takes any number of parts, none included.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

/**
 * The hashing and id helpers that the library's requests and file checks use.
 */
public interface SplitPageState {
    String getFileSha256(String path);

    String generateId(String... parts);

    String getDefaultImei();
}
