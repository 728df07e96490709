/*
 * Three getters the app implements, one for each source: network, SIM and the user's setting.
 */
package com.vivo.upgradelibrary.common.interfaces;

/**
 * The country codes the app gives for overseas update queries.
 */
public interface ICountryCode {
    String networkCountryCode();

    String simCountryCode();

    String userCountryCode();
}
