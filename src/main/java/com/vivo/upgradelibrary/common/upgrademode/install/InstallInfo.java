package com.vivo.upgradelibrary.common.upgrademode.install;

/**
 * How an install went, as the tracking reporter receives it.
 */
public class InstallInfo {
}
