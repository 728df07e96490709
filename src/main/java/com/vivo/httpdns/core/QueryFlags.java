/*
 * Bit flags network 2, cache 4 and disk 8, meant to be OR-ed together; FLAG_ALL is 14.
 */
package com.vivo.httpdns.core;

public interface QueryFlags {
    int FLAG_NET = 1 << 1;
    int FLAG_CACHE = 1 << 2;
    int FLAG_DISK = 1 << 3;
    int FLAG_ALL = FLAG_NET | FLAG_CACHE | FLAG_DISK;
}
