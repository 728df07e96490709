package com.vivo.upgradelibrary.common.interfaces;

/**
 * Told about the outcome of an install the library started.
 */
public interface OnInstallCallback {
}
