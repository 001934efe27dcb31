package com.milavan.one;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.milavan.one";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dabao";
  public static final int VERSION_CODE = 129;
  public static final String VERSION_NAME = "5.1.9";
}
