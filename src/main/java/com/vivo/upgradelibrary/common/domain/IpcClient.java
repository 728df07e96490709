/*
 * A DomainRepository whose load always logs at debug level and reports failure, and whose resolve
 * returns an empty string for every key.
 */
package com.vivo.upgradelibrary.common.domain;

import com.vivo.upgradelibrary.common.log.Logger;

/**
 * The domain repository that the host system's domain service would answer over IPC; the first
 * that DomainHelper asks. No such service is known to this library, so it never loads and the
 * remote and local repositories answer.
 */
public final class IpcClient extends DomainRepository {
    /**
     * The helper passed in at construction, kept as a public final field.
     */
    public final DomainHelper bridge;

    public IpcClient(DomainHelper helper, String repoName) {
        super(repoName);
        this.bridge = helper;
    }

    @Override
    public boolean load() {
        // Logged under the DomainHelper tag, so the message appears among that class's output.
        Logger.logDebug("DomainHelper", "no IPC domain service for " + repoName);
        return false;
    }

    @Override
    public String resolve(String domainKey) {
        return "";
    }
}
