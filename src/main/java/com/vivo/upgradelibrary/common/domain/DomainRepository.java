/*
 * Base for domain sources that are loaded first and then asked to map a domain key to a host
 * string.
 */
package com.vivo.upgradelibrary.common.domain;

public abstract class DomainRepository {
    public final String repoName;

    public abstract boolean load();
    public abstract String resolve(String domainKey);

    public DomainRepository(String repoName) {
        this.repoName = repoName;
    }
}
