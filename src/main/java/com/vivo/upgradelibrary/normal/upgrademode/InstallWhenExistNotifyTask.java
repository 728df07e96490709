/*
 * Runnable that passes a file path to installByorder of the silent-download-and-notify upgrade, so
 * the install can be handed to an executor.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

/**
 * Installs the downloaded file of the silent-download-and-notify upgrade, off the calling thread.
 */
public final class InstallWhenExistNotifyTask implements Runnable {
    private final SlientDownloadAndNotifyUpgrade upgrade;
    private final String filePath;

    public InstallWhenExistNotifyTask(SlientDownloadAndNotifyUpgrade upgrade, String filePath) {
        this.upgrade = upgrade;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        upgrade.installByorder(filePath);
    }
}
