/*
 * Adapts a Huawei InterstitialAd to the full-page proxy interface. setup initializes HuaweiManager
 * with the app id, then creates the interstitial bound to the placement id along with the event
 * reporter. load attaches the listener and starts an asynchronous request, or reports a load
 * failure at once if setup has not created the ad. show displays the ad only when the SDK reports
 * it as loaded. The listener forwards load, failure, open, click and close to whichever callback
 * the latest load stored.
 */
package com.ixtenix.inventory.adapters.interstitial;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.bradedex.events.BradedexAdEvents;
import com.bradedex.events.BradedexAdType;
import com.ixtenix.inventory.adapters.HuaweiManager;
import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;

import java.util.Map;

public class HuaweiInterstitialVideoAdAdapter implements FullpageAdProviderProxy {
    private static final String TAGLog = "JKMAO_AD_INTERSTITIAL_" + HuaweiInterstitialVideoAdAdapter.class.getName();


    private Map<String, String> placements;
    private AdProviderProxyCallback adapterProxyCallback;

    private InterstitialAd interstitialAd;
    private BradedexAdEvents bradedexAdEvents;

    public HuaweiInterstitialVideoAdAdapter(Map<String, String> placements, Map<String, Object> payload) {
        Log.d(TAGLog, "Construct HuaweiInterstitialVideoAdAdapter");
        // The payload is not kept; only placements are read, for the app and placement ids.
        this.placements = placements;

    }


    @Override
    public void show(Activity activity) {
        Log.d(TAGLog, "Interstitial Video O7 show");
        // Both checks must pass; otherwise the host receives an AD_NOT_READY show error instead.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

            if (adapterProxyCallback != null) {
                Log.d(TAGLog, "Interstitial Video O7 show adapterProxyCallback.adImpression");
                // adShown is reported as soon as show is called, while the impression is reported
                // later, from the SDK's onAdOpened.
                adapterProxyCallback.adShown();
            }else {
                Log.d(TAGLog, "Interstitial Video O7 show adapterProxyCallback==null");
            }

            if (bradedexAdEvents!=null){
                bradedexAdEvents.adShowSuccess();
            }

        } else {
            Log.e(TAGLog, "Interstitial Video 插屏视频展示失败");
            if (adapterProxyCallback != null) {
                adapterProxyCallback.adShowFailed(new AdShowError(AdAdapterShowErrors.AD_NOT_READY, "广告没有准备好"));
            }

        }
    }

    @Override
    public void setup(Activity activity) {
        Log.d(TAGLog, "Interstitial Video  setup");
        // The manager is initialized with the app id from placements before the interstitial
        // object is created.
        HuaweiManager.getInstance().initialize(activity, getAppId());

        // Created once here and reused by every later load, so load reports a failure unless setup
        // ran first.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdId(getPlacementId());
        bradedexAdEvents = new BradedexAdEvents("huawei", BradedexAdType.INTERSTITIALVIDEO.getName());
    }

    @Override
    public void load(Activity activity, AdProviderProxyCallback adapterProxyCallback) {
        Log.d(TAGLog, "Interstitial Video O7 load " + getPlacementId());

        this.adapterProxyCallback = adapterProxyCallback;

        if (interstitialAd == null) {
            Log.d(TAGLog, "Interstitial Video O7 load interstitialAd == null");
            this.adapterProxyCallback.adLoadFailed(new AdRequestError(AdAdapterLoadErrors.OTHER,"插屏对象为空"));
        }else {
            Log.d(TAGLog, "Interstitial Video  load interstitialAd!=null");
            // The same listener instance is set on every load; it reads adapterProxyCallback when
            // each event fires.
            interstitialAd.setAdListener(adListener);
            interstitialAd.loadAd(new AdParam.Builder().build());
            // The reporter exists only after setup, which the null check guards.
            if (bradedexAdEvents != null) {
                bradedexAdEvents.adRequest();
            }
        }


    }

    @Override
    public void clean() {

    }

    /**
     * Literal keys that match the banner adapter's "placement" and "appId" constants.
     */
    private String getPlacementId() {
        return placements.get("placement");
    }

    private String getAppId() {
        return placements.get("appId");
    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.e(TAGLog, "InterstitialVideo onAdLoadSuccess");
            if (adapterProxyCallback != null) {
                Log.e(TAGLog, "插屏视频加载成功 adapterProxyCallback.adLoaded");
                adapterProxyCallback.adLoaded();
            }

            if (bradedexAdEvents != null) {
                bradedexAdEvents.adLoadSuccess();
            }
        }

        @Override
        public void onAdFailed(int i) {
            //广告加载失败回调
            Log.d(TAGLog, "Interstitial Video onAdFailed -code:" + i);
            if (adapterProxyCallback != null) {
                // The SDK error code is appended to the message, so code 3 produces a message
                // ending in " 3".
                adapterProxyCallback.adLoadFailed(new AdRequestError(AdAdapterLoadErrors.OTHER, "广告加载失败 " + i));
            }
        }

        @Override
        public void onAdClosed() {
            //广告关闭回调
            Log.e(TAGLog, "Interstitial Video onAdClosed");
            if (adapterProxyCallback != null) {
                adapterProxyCallback.adClosed();
            }
        }

        @Override
        public void onAdClicked() {
            //广告点击回调
            Log.e(TAGLog, "Interstitial Video onAdClicked");
            if (adapterProxyCallback != null) {
                adapterProxyCallback.adClicked();
            }
        }

        @Override
        public void onAdLeave() {
            //广告离开回调
            Log.e(TAGLog, "Interstitial Video onAdLeave");
        }

        @Override
        public void onAdOpened() {
            //广告展开回调
            Log.e(TAGLog, "Interstitial Video onAdOpened");
            if (adapterProxyCallback != null) {
                Log.e(TAGLog, "Interstitial Video onAdOpened  adapterProxyCallback.adImpression");
                // The opened event maps to an impression; onAdImpression below only logs.
                adapterProxyCallback.adImpression();
            }
        }

        @Override
        public void onAdImpression() {
            Log.e(TAGLog, "Interstitial Video onAdshow");
        }
    };
}
