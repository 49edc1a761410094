/*
 * Adapts the HMS Ads banner view to the BannerAdProviderProxy contract. setup must run first: it
 * creates or reuses a RelativeLayout container, initializes the shared manager with the app id and
 * builds a fixed-size BannerView for the placement id. load attaches one shared listener, puts the
 * banner into the container and requests an ad, and SDK callbacks are relayed to the caller's
 * callback and analytics events. show returns the container and reports it shown whether or not an
 * ad has arrived.
 */
package com.ixtenix.inventory.adapters.banner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.bradedex.events.BradedexAdEvents;
import com.bradedex.events.BradedexAdType;
import com.ixtenix.inventory.adapters.BaseProvider;
import com.ixtenix.inventory.adapters.HuaweiManager;
import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.core.BannerAdSizes;

import java.util.Map;

public class HuaweiBannerAdAdapter implements BannerAdProviderProxy {

    private static final String TAGLOG = "JKMAO_AD_BANNER_" + HuaweiBannerAdAdapter.class.getName();
    /**
     * Container handed out by show; created once and reused across setup calls.
     */
    private RelativeLayout OrdinaryLayout;
    private Map<String, String> placements;
    private BannerView mPPSBannerView;
    private AdProviderProxyCallback adProviderProxyCallback;
    private BradedexAdEvents bradedexAdEvents;

    /**
     * One listener instance serves every load and reports to whichever callback the latest load
     * stored.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.d(TAGLOG, "banner onAdLoaded ");
            if (adProviderProxyCallback != null) {
                adProviderProxyCallback.adLoaded();
            }
            if (bradedexAdEvents != null) {
                bradedexAdEvents.adLoadSuccess();
            }
        }

        @Override
        public void onAdFailed(int i) {
            // The SDK error code is only logged; the caller always gets OTHER with a fixed
            // message, and no analytics failure event is sent.
            Log.d(TAGLOG, "banner onAdFailed -code: " + i);
            if (adProviderProxyCallback != null) {
                adProviderProxyCallback.adLoadFailed(new AdRequestError(AdAdapterLoadErrors.OTHER, "广告没有准备好"));
            }
        }

        @Override
        public void onAdOpened() {
            // Opening the ad counts as an impression; adShown is sent separately by show.
            Log.d(TAGLOG, "banner onAdshow ");
            if (adProviderProxyCallback != null) {
                adProviderProxyCallback.adImpression();
            }
        }

        @Override
        public void onAdClicked() {
            Log.d(TAGLOG, "banner onAdClicked ");
            if (adProviderProxyCallback != null) {
                adProviderProxyCallback.adClicked();
            }
        }

        @Override
        public void onAdLeave() {
            Log.d(TAGLOG, "banner onAdLeave ");
        }

        @Override
        public void onAdClosed() {
            Log.d(TAGLOG, "banner onAdClosed ");
            if (adProviderProxyCallback != null) {
                adProviderProxyCallback.adClosed();
            }
        }
    };

    public HuaweiBannerAdAdapter(Map<String, String> placements, Map<String, Object> extras) {
        Log.d(TAGLOG, "Construct HuaweiBannerAdAdapter");
        this.placements = placements;

    }

    @Override
    public BannerAdSizes getBannerSize(Context context) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE, so landscape gets NORMAL and portrait or
        // undefined gets SMART.
        if (context.getResources().getConfiguration().orientation == 2) {
            return BannerAdSizes.NORMAL;
        } else {
            return BannerAdSizes.SMART;
        }
    }

    //初始化环境
    @Override
    public void setup(Activity activity) {
        Log.d(TAGLOG, " banner     setup");
        // Reusing the container keeps a view returned by an earlier show valid, and removeAllViews
        // drops the old banner before a new one is built.
        if (OrdinaryLayout == null) {
            OrdinaryLayout = new RelativeLayout(activity);
        }
        OrdinaryLayout.removeAllViews();
        HuaweiManager.getInstance().initialize(activity, getAppId());
        // A fresh BannerView is made on every setup, replacing the one the previous load used.
        mPPSBannerView = new BannerView(activity);
        mPPSBannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        mPPSBannerView.setAdId(getPlacementId());
        bradedexAdEvents = new BradedexAdEvents("huawei", BradedexAdType.BANNER.getName());
    }

    //加载广告
    @Override
    public void load(Activity activity, AdProviderProxyCallback adProviderProxyCallback) {
        Log.d(TAGLOG, " O7 load");
        this.adProviderProxyCallback = adProviderProxyCallback;
        // A null banner view means setup has not run; the failure goes to the passed callback,
        // which is not null-checked on this path.
        if (mPPSBannerView == null) {
            adProviderProxyCallback.adLoadFailed(new AdRequestError(AdAdapterLoadErrors.OTHER, "mPPSBannerView 对象为空"));
            return;
        }
        mPPSBannerView.setAdListener(adListener);
        AdParam adParam = new AdParam.Builder().build();
        // Clearing first keeps exactly one banner in the container even when load is called
        // repeatedly.
        OrdinaryLayout.removeAllViews();
        OrdinaryLayout.addView(mPPSBannerView);
        mPPSBannerView.loadAd(adParam);
        if (bradedexAdEvents != null) {
            bradedexAdEvents.adRequest();
        }

    }

    @Override
    public void clean() {
        // Only logs; the banner stays in the container with its listener attached.
        Log.d(TAGLOG, " O7 clean");
    }

    //展示广告
    @Override
    public View show() {
        Log.d(TAGLOG, "banner O7 show");
        if (adProviderProxyCallback != null) {
            adProviderProxyCallback.adShown();
        }
        return OrdinaryLayout;
    }

    private String getPlacementId() {
        return placements.get(BaseProvider.PLACEMENT_ID_KEY);
    }

    private String getAppId() {
        return placements.get(BaseProvider.APP_ID_KEY);
    }


}
