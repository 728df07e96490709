package com.vivo.analytics;

public final class BuildConfig {
    public static final String BUILD_TIME = "2021-07-01_16:38:11";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String GIT_HASH = "release_3001_30bea49f";
    public static final String VERSION_NAME = "3.0.0.1";
    public static final int VERSION_CODE = 3001;
    public static final String FLAVOR = "";
    public static final String APPLICATION_ID = "com.vivo.analytics";
    public static final boolean SUPPORT_IDENTIFIER = true;
}
