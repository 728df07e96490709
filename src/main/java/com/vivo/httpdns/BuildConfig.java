package com.vivo.httpdns;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "null";
  public static final String FLAVOR = "mainland";
  public static final String RequestConfigMainHost = "config-main.example";
  public static final String RequestConfigBackupHost = "config-backup.example";
  public static final String MonitorHost = "monitor.example";
  public static final String SingleImmediateHost = "single-immediate.example";
  public static final String SingleDelayHost = "single-delay.example";
  public static final String TraceImmediateHost = "trace-immediate.example";
  public static final String TraceDelayHost = "trace-delay.example";
  public static final String LIBRARY_PACKAGE_NAME = "com.vivo.httpdns";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 2541;
  public static final String VERSION_NAME = "2.5.4.1";
  public static final String BUILD_TIME = "2025-03-28_17:56:43";
  public static final String GIT_HASH = "release_2540_4d5418b";
  public static final String BUILD_TYPE = "release";
}
