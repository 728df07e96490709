/*
 * Keeps one process-wide value in a plain static field that any class may read or replace.
 */
package com.vivo.upgradelibrary.normal.util;

/**
 * The update server's IP list (a JSON array) used when its host name does not resolve; null until
 * the server has sent one.
 */
public class HttpDnsCache {
    public static String ipListJson;
}
