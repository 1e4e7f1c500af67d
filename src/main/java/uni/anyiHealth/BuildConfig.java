package uni.anyiHealth;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String OAK = "";
  public static final String UTSVersion = "";
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0.10";
}
