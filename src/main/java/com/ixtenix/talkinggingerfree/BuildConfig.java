package com.ixtenix.talkinggingerfree;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixtenix.TalkingGinger.huawei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 535;
  public static final String VERSION_NAME = "3.0.1.255";
  public static final String REMOTE_CONFIG_ID = "huawei";
}
