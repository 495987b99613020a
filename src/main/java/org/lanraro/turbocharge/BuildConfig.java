package org.lanraro.turbocharge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.lanraro.turbocharge.irancell5";
  public static final String BUILD_TYPE = "googlePlay";
  public static final String FLAVOR = "irancell5";
  public static final int VERSION_CODE = 107;
  public static final String VERSION_NAME = "1.0.107";
  public static final int ID = 3;
}
