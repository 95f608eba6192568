package com.netease.cbg;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.netease.xy2cbg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xy2cbg";
  public static final int VERSION_CODE = 2292;
  public static final String VERSION_NAME = "2.2.9";
  public static final String CHANNEL = "official";
}
