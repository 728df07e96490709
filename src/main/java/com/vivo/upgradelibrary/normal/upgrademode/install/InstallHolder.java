/*
 * One shared InstallParams per process, created with the class and never replaced, since the field
 * is final.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

/**
 * Holds the one pending install of the process.
 */
public final class InstallHolder {
    public static final InstallParams installParams = new InstallParams();
}
