package com.lantavel.themestudio.pinkfatpig;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lantavel.themestudio.pinkfatpig";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ads";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
