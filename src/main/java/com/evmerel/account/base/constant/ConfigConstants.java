/*
 * Holds account settings: a 5000 ms expiry and a package list filled from Constants when the class
 * loads.
 */
package com.evmerel.account.base.constant;

import java.util.ArrayList;

/**
 * 1.账号相关文件配置参数
 * 2.基本参数
 */

public class ConfigConstants {
    public static final long ACCOUNT_INFO_EXPIRED_MILLIS = 5000;
    public static final ArrayList<String> CONFIG_SUPPORT_FBE_INIT_APPS = new ArrayList<>();
    static {
        CONFIG_SUPPORT_FBE_INIT_APPS.add(Constants.PKG_FIND_PHONE);
    }

}
