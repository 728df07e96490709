/*
 * Returns the single process-wide HttpDnsServiceImpl. The holder class is loaded, and the instance
 * created, only on the first getService call.
 */
package com.vivo.httpdns.core;

public class ServiceLocator {
    public static HttpDnsService getService() {
        return SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        private static final HttpDnsServiceImpl INSTANCE = new HttpDnsServiceImpl();

        private SingletonHolder() {
        }

        public static HttpDnsServiceImpl getInstance() {
            return INSTANCE;
        }
    }
}
