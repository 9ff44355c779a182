package com.qz.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.qz.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final String BASE_URL = "https://api.newsapp.example/jasper/";
  public static final String DISPLAY_AD_URL = "http://pubads.g.doubleclick.net/gampad/adx?iu=/YOUR_NETWORK_CODE/Android_App&sz=1242x465&c=12345&m=application/json";
  public static final String SPONSORED_AD_URL = "http://pubads.g.doubleclick.net/gampad/adx?iu=/YOUR_NETWORK_CODE/Android_App&sz=1242x466&c=12345&m=application/json";
}
