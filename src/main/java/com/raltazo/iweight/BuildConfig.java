package com.raltazo.iweight;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.elink.hesley";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hesley";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.2";
  public static final boolean UPLOAD_LOG_FLAG = false;
}
