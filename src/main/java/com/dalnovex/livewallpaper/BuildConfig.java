package com.dalnovex.livewallpaper;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalnovex.livewallpaper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Field from build type: release
  public static final String ADMOB_BANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  // Field from build type: release
  public static final String ADMOB_INTERESTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  // Field from build type: release
  public static final String FB_BANNER_ID = "YOUR_PLACEMENT_ID";
  // Field from build type: release
  public static final String FB_INTERESTITIAL_ID = "YOUR_PLACEMENT_ID";
  // Field from build type: release
  public static final String IronSource_ID = "YOUR_APP_KEY";
}
