/*
 * Thread names used across the SDK, all starting with "v-". THREAD_HTTPDNS_CALL holds a %s
 * placeholder that NamedRunnable fills from its format arguments.
 */
package com.vivo.httpdns.core;

public interface ThreadNames {
    String PREFIX = "v-";
    String THREAD_INIT_SDK = PREFIX + "init-sdk";
    String THREAD_REQUEST_CONFIG = PREFIX + "request-config";
    String THREAD_DELAY_CONFIG = PREFIX + "delay-config";
    String THREAD_LOAD_DATABASE = PREFIX + "load-database";
    String THREAD_SAVE_DATABASE = PREFIX + "save-database";
    String THREAD_PARSE_CONFIG = PREFIX + "parse-config";
    String THREAD_HTTPDNS_CALL = PREFIX + "httpDns-call:%s";
    String THREAD_DB_WORK = PREFIX + "db-work";
    String THREAD_PRE_PARSE = PREFIX + "pre-parse";
}
