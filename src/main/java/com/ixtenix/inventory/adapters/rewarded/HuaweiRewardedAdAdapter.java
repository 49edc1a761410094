/*
 * Wraps a Huawei RewardAd as a full-page ad provider: setup builds the RewardAd for the configured
 * placement plus a Bradedex event tracker, load requests an ad and reports the outcome, and show
 * plays the loaded ad. Results come back from the SDK through two listeners. Both listeners
 * forward to the same adapterProxyCallback field, so the callback passed to the latest load
 * receives every later event. setup has to run before load or show, because load calls adLoader
 * without a null check.
 */
package com.ixtenix.inventory.adapters.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.bradedex.events.BradedexAdEvents;
import com.bradedex.events.BradedexAdType;
import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;

import java.util.Map;

/***@desc 华为激励广告**/
public class HuaweiRewardedAdAdapter implements FullpageAdProviderProxy {

    private static final String TAGLog = "JKMAO_AD_REWARD_" + HuaweiRewardedAdAdapter.class.getName();
    private AdProviderProxyCallback adapterProxyCallback;
    private Map<String, String> placements;
    private RewardAd adLoader;
    /**
     * Public and static, so it is shared by every instance; the close handler sets it back to
     * false 1.5 seconds after a close.
     */
    public static boolean isRewarded = false;  // 是否显示广告中
    private BradedexAdEvents bradedexAdEvents;

    @Override
    public void show(Activity activity) {

        // Shows only when the SDK reports a loaded ad; an ad that was never loaded, or failed to
        // load, takes the else branch and is reported as AD_NOT_READY.
        if (adLoader != null && adLoader.isLoaded()) {
            adLoader.show(activity, rewardAdStatusListener);
            // adShown is sent right after the show request, before the SDK calls onRewardAdOpened,
            // which is where the impression is reported.
            if (adapterProxyCallback != null)
                adapterProxyCallback.adShown();
        } else {
            Log.e(TAGLog, "Rewarded show 广告没有准备好");
            if (adapterProxyCallback != null)
                adapterProxyCallback.adShowFailed(new AdShowError(AdAdapterShowErrors.AD_NOT_READY, "广告没有准备好"));
        }

    }

    @Override
    public void setup(Activity activity) {
        Log.d(TAGLog, " Rewarded     setup");
        // A new RewardAd replaces any earlier one, so calling setup again drops an ad already
        // loaded. With no "placement" key the id passed is null.
        adLoader = new RewardAd(activity, getPlacementId());
        bradedexAdEvents = new BradedexAdEvents("huawei", BradedexAdType.VIDEO.getName());

    }

    @Override
    public void load(Activity activity, AdProviderProxyCallback adapterProxyCallback) {
        Log.d(TAGLog, "Rewarded o7 load");
        // Stored before the request because both listeners read this field, so the new callback is
        // the one they reach.
        this.adapterProxyCallback = adapterProxyCallback;
        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
            @Override
            public void onRewardAdFailedToLoad(int i) {
                Log.d(TAGLog, "Rewarded onAdFailed -code：" + i);
                if (HuaweiRewardedAdAdapter.this.adapterProxyCallback != null) {
                    // Every SDK failure code maps to OTHER, and the code survives only in the
                    // message text, e.g. code 3 gives "加载错误：3".
                    HuaweiRewardedAdAdapter.this.adapterProxyCallback.adLoadFailed(new AdRequestError(AdAdapterLoadErrors.OTHER, "加载错误：" + i));
                }
            }

            @Override
            public void onRewardedLoaded() {
                Log.d(TAGLog, "Rewarded onAdLoadSuccess");
                if (HuaweiRewardedAdAdapter.this.adapterProxyCallback != null)
                    HuaweiRewardedAdAdapter.this.adapterProxyCallback.adLoaded();
                if (bradedexAdEvents != null)
                    bradedexAdEvents.adLoadSuccess();
            }

        };

        final AdParam adParam = new AdParam.Builder().build();
        // The request event is recorded after loadAd is issued, behind a null check because the
        // tracker is created only in setup.
        adLoader.loadAd(adParam, rewardAdLoadListener);
        if (bradedexAdEvents != null) {
            bradedexAdEvents.adRequest();
        }

    }


    @Override
    public void clean() {

    }

    public HuaweiRewardedAdAdapter(Map<String, String> placements, Map<String, Object> misc) {
        this.placements = placements;
        Log.d(TAGLog, "Construct HuaweiRewardedAdAdapter");
    }

    /**
     * Returns the "placement" value from the map, or null when the key is missing or maps to null.
     */
    private String getPlacementId() {

        if (placements.get("placement") != null)
            return placements.get("placement");

        return null;
    }

    private String getAppId() {
        return placements.get("appId");

    }

    /**
     * One listener instance is shared by every show call on this adapter.
     */
    private RewardAdStatusListener rewardAdStatusListener = new RewardAdStatusListener() {
        @Override
        public void onRewardAdClosed() {
            // The flag is cleared on the main looper after a 1500 ms delay while adClosed is sent
            // at once, so isRewarded keeps its current value for about 1.5 seconds after the close
            // callback.
            Log.e(TAGLog, "Rewarded onAdClosed");
            // 1.5 秒后表示广告结束
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> isRewarded = false,
                    1500
            );
            if (adapterProxyCallback != null)
                adapterProxyCallback.adClosed();
        }

        @Override
        public void onRewardAdFailedToShow(int code) {
            Log.e(TAGLog, "Rewarded onAdShowFailed -code:" + code);
            // Every show failure code from the SDK is reported as AD_NOT_READY, and the code
            // itself is only logged.
            if (adapterProxyCallback != null)
                adapterProxyCallback.adShowFailed(new AdShowError(AdAdapterShowErrors.AD_NOT_READY, "广告没有准备好"));

        }

        @Override
        public void onRewardAdOpened() {
            Log.e(TAGLog, "Rewarded onRewardAdOpened");
            // The SDK opening the ad is what counts as an impression and as a Bradedex show
            // success, not the earlier adShown call in show.
            if (adapterProxyCallback != null)
                adapterProxyCallback.adImpression();
            if (bradedexAdEvents != null)
                bradedexAdEvents.adShowSuccess();

        }

        @Override
        public void onRewarded(Reward reward) {
            Log.e(TAGLog, "Rewarded onRewarded");
            // The video ran to its end; onRewardAdClosed reports the one close, with the reward.
            if (adapterProxyCallback != null) {
                adapterProxyCallback.adRewarded();
            }
        }
    };

}
