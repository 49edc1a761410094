/*
 * Groups the strings shared by the hot-update request, local storage, file naming and class
 * loading as public static fields.
 */
package com.quanorix.utils;

/**
 * Fields initialise in textual order, so hotUpdateUrl and trackSdkFileName must stay below the
 * fields they join; moved above them, they would embed the text null. Because no field is final,
 * reassigning baseUrl later does not change hotUpdateUrl, which is computed once when the class
 * loads.
 */
public class HotUpdateConstants {
    //秘钥
    private static String secretKey = "YOUR_SECRET_KEY";
    //基础url
    public static String baseUrl = ServerSetting.base();
    //热更新的接口路径
    public static String hotUpdatePath = "v2/hot-update";
    //热更新的完整地址
    public static String hotUpdateUrl = baseUrl + hotUpdatePath;

    //请求的方式
    public static String httpMethod = "GET";
    //请求参数相关
    public static String appIdKey = "app_id";
    public static String appKeyKey = "app_key";
    public static String platformIdKey = "platform_id";
    public static String channelKey = "channel";
    public static String channelIdKey = "channel_id";
    public static String fileNameKey = "filename";
    public static String storeNameKey = "store_name";
    //工具目录后缀
    public static String toolsDirSuffix = ".tools";

    /**
     * 类加载器相关
     */
    public static String dexClassLoaderName = "dalvik.system.DexClassLoader";
    public static String loadClassMethod = "loadClass";
    public static String trackSdkClassName = "com.evlato.sdk.TrackSDK";
    public static String trackGaClassName = "com.evlato.sdk.TrackGA";
    public static String googlePayManagerClassName = "com.evlato.sdk.api.GooglePayManager";
    public static String initMethod = "init";

    //sharedPreferences名称
    public static String userCenterShareName = "UserCenterShare";

    //存储文件相关key
    public static String jarNameKey = "jar_name";
    public static String preJarNameKey = "pre_jar_name";
    //目录后缀
    public static String dataDirSuffix = ".bradedex";
    //tracksdk jar的前缀及版本号
    public static String trackSdkPrefix = "tracksdk_";
    public static String apkSuffix = ".apk";
    /**
     * The file name is the prefix, a fixed version string and .apk, joined with no separators.
     */
    public static String trackSdkFileName = trackSdkPrefix + "7.4.9" + apkSuffix;

    //jar包中的包名相关
    public static String trackSdkPackage = "com.evlato.sdk";
    public static String channelMetaKey = "BRADEDEX_CHANNEL";
    public static String appIdMetaKey = "BRADEDEX_APP_ID";
    public static String appKeyMetaKey = "BRADEDEX_APP_KEY";
}
