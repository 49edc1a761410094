/*
 * Ad formats, each carrying the string that getName returns, which is the form BradedexAdEvents
 * takes as its ad type. Most of these strings differ from the constant names, so read getName
 * rather than name().
 */
package com.bradedex.events;

public enum BradedexAdType {
    SPLASH("splash"), // 开屏
    NATIVESPLASH("nativeSplash"), // 信息流开屏
    BANNER("banner"), // 悬浮Banner
    NATIVEBANNER("nativeBanner"), // 信息流Banner
    ADJUSTABLEBANNER("adjustableBanner"), // 可调节大小的Banner
    ADJUSTABLEORDINARYBANNER("adjustableordinarybanner"), // 可调节大小的普通Banner
    INTERSTITIAL("interstitial"), // 插屏
    NATIVEINTERSTITIAL("nativeInterstitial"), // 信息流插屏
    INTERSTITIALVIDEO("interstitialVideo"), // 插屏视频
    VIDEO("video");   // 视频
    private String name;

    BradedexAdType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
