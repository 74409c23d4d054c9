package com.mirelix.bike;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mirelix.bike";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal_product_server";
  public static final int VERSION_CODE = 12500;
  public static final String VERSION_NAME = "1.0.25";
}
