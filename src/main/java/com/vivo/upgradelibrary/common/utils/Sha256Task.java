/*
 * Names the three jobs a hashing task can do: hash one file, check a downloaded package against
 * expected hashes, or hash strings into one id.
 */
package com.vivo.upgradelibrary.common.utils;

/**
 * The kinds of work an Md5CheckTask does.
 */
public class Sha256Task {
    public enum Mode {
        /** Hash one file. */
        GET_MD5,
        /** Check a downloaded package (and patch) against the expected hashes. */
        CHECK_MD5,
        /** Hash a list of strings into one id. */
        GET_MD5_HASH
    }
}
