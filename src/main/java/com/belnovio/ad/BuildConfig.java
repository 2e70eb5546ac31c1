package com.belnovio.ad;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.belnovio.ad";
  public static final String BUILD_TYPE = "release";
  public static final String ID_ADMOB_INTER_H1 = "ca-app-pub-0000000000000000/0000000001";
  public static final String ID_ADMOB_INTER_H2 = "ca-app-pub-0000000000000000/0000000001";
  public static final String ID_ADMOB_NATIVE_H1 = "ca-app-pub-0000000000000000/0000000002";
  public static final String ID_ADMOB_NATIVE_H2 = "ca-app-pub-0000000000000000/0000000003";
  public static final String admob_splash_id = "ca-app-pub-0000000000000000/0000000004";
}
