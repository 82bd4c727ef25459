package lonely.hearts.video.chat.flirt.dating;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "lonely.hearts.video.chat.flirt.dating";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "4";
  // Fields from build type: release
  public static final String BANNER = "YOUR_BANNER_AD_UNIT_ID";
  public static final String INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";
  public static final String NATIVE = "YOUR_NATIVE_AD_UNIT_ID";
  public static final String REWARDED = "YOUR_REWARDED_AD_UNIT_ID";
}
