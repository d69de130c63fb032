package com.quavebex.dominos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "dominos.bg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dominosBulgaria";
  public static final int VERSION_CODE = 56;
  public static final String VERSION_NAME = "4.3.0";
}
