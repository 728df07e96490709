/*
 * Single entry point each install mode implements; it returns success, or true once work is
 * queued.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

public interface Installable {
    boolean install(InstallRequest r);
}
