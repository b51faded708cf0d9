package au.com.valtevio.today;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "au.com.almenex.today";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "guonei";
  public static final int VERSION_CODE = 2020123002;
  public static final String VERSION_NAME = "3.29.4";
  public static final int Guide_Verson = 5;
  public static final boolean WithNewGuide = true;
  //接口Api地址
  public static final String API_SERVER_URL = "http://app4.sample-api.example/";
  //接口日志log地址
  public static final String API_LOGS_URL = "https://logs.sample-news.example/";
  //接口图片地址
  public static final String API_SERVER_IMG_URL = "http://image.sample-news.example/";
  //接口版本
  public static final String API_SERVER_VERSION = "1110";
}
