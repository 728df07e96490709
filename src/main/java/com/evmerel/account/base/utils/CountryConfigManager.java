/*
 * Keeps one process-wide country setting in static state, defaulting to COUNTRY_CN; setCountry
 * replaces it and the getters log and read it.
 */
package com.evmerel.account.base.utils;

public class CountryConfigManager {
    public static final String TAG = "Device";
    public static CountryConfig sCountryConfig = CountryConfig.COUNTRY_CN;

    public static boolean sIsOverSea = false;

    public static CountryConfig getCountry() {
        AccountLog.i(TAG, "sCountry=" + sCountryConfig);
        return sCountryConfig;
    }
    public static void setCountry(CountryConfig countryConfig) {
        sCountryConfig = countryConfig;
    }

    public static String getRegionCode() {
        // Regions are selected by the enum's declaration order.
        switch (sCountryConfig.ordinal()) {
            case 1:
                return "IN";
            case 2:
                return "SG";
       // Any ordinal other than 1 or 2 yields CN.
       default:
           return "CN";
        }
    }
    public static boolean isOverSea() {
        // Recomputed on every call, so sIsOverSea is stale until isOverSea runs after setCountry.
        sIsOverSea = sCountryConfig != CountryConfig.COUNTRY_CN;
        AccountLog.i(TAG, "sIsOverSea=" + sIsOverSea);
        return sIsOverSea;
    }
}
