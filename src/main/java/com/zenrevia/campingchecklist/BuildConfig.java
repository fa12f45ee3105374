package com.zenrevia.campingchecklist;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenrevia.droneChecklist";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "droneChecklist";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "2.5.3";
}
