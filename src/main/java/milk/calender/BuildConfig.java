package milk.calender;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "milk.calender";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 7152021;
  public static final String VERSION_NAME = "1.2.97";
}
