package com.torviria.resmap;

public final class BuildConfig {
  public BuildConfig() {
  }

  public static final boolean DEBUG;
  public static final String LIBRARY_PACKAGE_NAME;
  public static final String BUILD_TYPE;
  public static final String FLAVOR;
  public static final String FLAVOR_area;
  public static final String FLAVOR_platform;
  public static final String AAR_VERSION;
  public static final String AAR_NAME;
  public static final String LOG_TAG;
  public static final String BUILD_TIME;
  public static final String TAG_FLAVORS;
  public static final int TARGET_SDK;
  public static final int CUR_MODEL;
  public static final int CUR_VMODEL;
  public static final int MODEL1;
  public static final int MODEL2;
  public static final int MODEL3;
  public static final int MODEL4;
  public static final int MODEL5;
  public static final int VMODEL0_1;
  public static final int VMODEL1;
  public static final int VMODEL2;
  public static final int VMODEL3;
  public static final int VMODEL4;
  public static final int VMODEL5;

  static {
    DEBUG = false;
    LIBRARY_PACKAGE_NAME = "com.torviria.resmap";
    BUILD_TYPE = "release";
    FLAVOR = "demesticAndroid_37";
    FLAVOR_area = "demestic";
    FLAVOR_platform = "android_37";
    AAR_VERSION = "7.0.1.10";
    AAR_NAME = "vresmap";
    LOG_TAG = "vresmap_7.0.1.10";
    BUILD_TIME = "周一 下午 2026-08-24 17:43:29.163 CST +0800";
    TAG_FLAVORS = "Demestic";
    TARGET_SDK = 37;
    VMODEL0_1 = 1;
    VMODEL1 = 10;
    VMODEL2 = 20;
    VMODEL3 = 30;
    VMODEL4 = 40;
    VMODEL5 = 50;

    CUR_MODEL = 100;
    CUR_VMODEL = 100;
    MODEL1 = 1;
    MODEL2 = 2;
    MODEL3 = 3;
    MODEL4 = 4;
    MODEL5 = 5;

  }
}
