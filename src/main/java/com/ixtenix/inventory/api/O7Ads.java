/*
 * Public contract of the ad layer: init wires in six services, and onResume and onPause pass the
 * activity lifecycle through. Each ad format has a load or preload method taking an
 * O7AdsLoadCallback, and a show or start method taking an O7AdsShowCallback. Splash, MREC and
 * native add a close method and the three banner families add stop, while the interstitials and
 * rewarded have neither. Formats drawn inside the layout, which are the banners, inline banners
 * and MREC, take the ViewGroup container to draw into.
 */
package com.ixtenix.inventory.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.inventory.api.o7.AdProviderService;
import com.ixtenix.inventory.api.o7.AnalyticsService;
import com.ixtenix.inventory.api.o7.AppContextService;
import com.ixtenix.inventory.api.o7.LegislationService;
import com.ixtenix.inventory.api.o7.RemoteConfigService;

import java.util.Map;

public interface O7Ads {
    void init(Context context, RemoteConfigService remoteConfigService, LegislationService legislationService, AnalyticsService analyticsService, AppContextService appContextService, AdProviderService adProviderService);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void loadSplash(Activity activity, O7AdsLoadCallback loadCallback);

    /**
     * Unlike the other show methods it takes no container and instead returns the splash View to
     * the caller.
     */
    View showSplash(Activity activity, O7AdsShowCallback showCallback);

    void closeSplash();

    void loadInterstitial(Activity activity, O7AdsLoadCallback loadCallback);

    void showInterstitial(Activity activity, O7AdsShowCallback showCallback);

    void loadRewarded(Activity activity, O7AdsLoadCallback loadCallback);

    void showRewarded(Activity activity, O7AdsShowCallback showCallback);

    void preloadBanners(Activity activity, O7AdsLoadCallback loadCallback);

    void startBanners(Activity activity, ViewGroup container, O7AdsShowCallback showCallback);

    void stopBanners();

    void preloadAdjustableBanners(Activity activity, O7AdsLoadCallback loadCallback);

    void startAdjustableBanners(Activity activity, ViewGroup container, O7AdsShowCallback showCallback);

    void stopAdjustableBanners();

    void loadMrec(Activity activity, O7AdsLoadCallback loadCallback);

    void showMrec(Activity activity, ViewGroup container, O7AdsShowCallback showCallback);

    void closeMrec();

    void loadNative(Activity activity, O7AdsLoadCallback loadCallback);

    /**
     * The native ad is bound to views supplied by the caller, keyed by String names.
     */
    void showNative(Activity activity, O7AdsShowCallback showCallback, Map<String, View> views);

    /**
     * The only method here that answers readiness synchronously; for the other formats the caller
     * learns the load outcome through the O7AdsLoadCallback.
     */
    boolean isNativeAdReady();

    void closeNative();

    void loadTtftvInterstitial(Activity activity, O7AdsLoadCallback loadCallback);

    void showTtftvInterstitial(Activity activity, O7AdsShowCallback showCallback);

    void preloadTtftvBanners(Activity activity, O7AdsLoadCallback loadCallback);

    void startTtftvBanners(Activity activity, ViewGroup container, O7AdsShowCallback showCallback);

    void stopTtftvBanners();

    void preloadTtftvInlineBanners(Activity activity, O7AdsLoadCallback loadCallback);

    void startTtftvInlineBanners(Activity activity, ViewGroup container, O7AdsShowCallback showCallback);

    void stopTtftvInlineBanners();
}
