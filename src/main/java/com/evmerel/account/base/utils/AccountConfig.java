/*
 * Works out the region settings for the account library from system properties, which it reads
 * through the hidden SystemProperties class by reflection. The constructor resolves the country
 * code and the overseas flag once. getInstance keeps a single shared copy of the result, so later
 * property changes are not seen.
 */
package com.evmerel.account.base.utils;

import java.lang.reflect.Method;

/**
 * 用户系统属性信息
 */

public class AccountConfig {

    public volatile static AccountConfig instance = null;

    public boolean overseas;
    public String countryCode;
    public String series; // product series
    public String brand;
    public boolean accountInfoMode;

    /**
     * Calls the single-argument SystemProperties.get by reflection. A missing class, a failed
     * invoke, a null result or an empty string all yield defValue, so callers can treat defValue
     * as "unset".
     */
    public static String getSystemProperty(String key, String defValue) {
        String value = defValue;
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");

            Method method = sp.getMethod("get", new Class[] { String.class });

            value = (String) method.invoke(null, key);
        } catch (Exception e) {
            AccountLog.d("AccountSystemProperties", "", e);
        }
        if (value != null && value.length() != 0) {
            return value;
        } else {
            return defValue;
        }
    }

    public String getCountryCode() {
        AccountLog.d("AccountSystemProperties", "countryCode : " + countryCode);
        return countryCode;
    }

    /**
     * Country code resolution has a fixed precedence: the first region property, then the second
     * one, then "SG" when both return the "N" default. A device that is not overseas is then
     * forced to "CN" whatever was read. For example, an overseas device whose region property
     * holds "IN" keeps "IN", while a domestic device with the same value gets "CN".
     */
    public AccountConfig() {
        countryCode = getSystemProperty("ro.product.country.region", "N");
        if ("N".equals(countryCode)) {
            countryCode = getSystemProperty("ro.product.customize.bbk", "N");
        }

        if ("N".equals(countryCode)) {
            countryCode = "SG";
        }
        overseas = "yes".equals(getSystemProperty("ro.vivo.product.overseas", "no"));
        if (!overseas) {
            countryCode = "CN";
        }

        series = getSystemProperty("ro.vivo.product.series", "");
    }

    public static synchronized AccountConfig getInstance() {
        if (instance == null) {
            synchronized (AccountConfig.class) {
                if (instance == null) {
                    instance = new AccountConfig();
                }
            }
        }
        return instance;
    }

}
