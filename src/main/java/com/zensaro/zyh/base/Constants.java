/*
 * Holds app-wide values: mutable static fields for an init flag and two ad identifiers, plus fixed
 * constants for two app package names, the API base URL and the image host.
 */
package com.zensaro.zyh.base;

public class Constants {

    public static boolean isInit = false;
    public static String AppKey = "YOUR_APP_KEY";
    public static String RewardVideo = "YOUR_REWARD_VIDEO_ID"; //激励视频广告的代码位


    public static final String PACKAGE_NAME_WX = "com.tencent.mm";
    public static final String PACKAGE_NAME_ALI = "com.eg.android.AlipayGphone";
    public static final String BASEURL = "https://app.example/api/";

    public static final String imageIP = "https://app.example";


}
