/*
 * Runnable that passes a file path to installByorder of the silent-download-and-exit upgrade, so
 * the install can be handed to an executor.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

/**
 * Installs the downloaded file of the silent-download-and-exit upgrade, off the calling thread.
 */
public final class InstallWhenExistTask implements Runnable {
    private final SlientDownloadAndExitUpgrade upgrade;
    private final String filePath;

    public InstallWhenExistTask(SlientDownloadAndExitUpgrade upgrade, String filePath) {
        this.upgrade = upgrade;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        upgrade.installByorder(filePath);
    }
}
