package com.vivo.upgradelibrary;

/**
 * One upgrade session, as the tracking reporter receives it.
 */
public class UpgradeSession {
}
