package jp.normelio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "jp.normelio";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.12.0";
  public static final int VERSION_CODE = 81;
  public static final long BUILDTIME = 1759727143024L;
}
