/*
 * Wraps a Huawei BannerView in a RelativeLayout container and exposes it through the banner proxy
 * interface. setup registers the adapter on the EventBus for event types 1133 and 1134 and creates
 * the event reporter. load builds a fresh container and banner view, keeps the container invisible
 * and starts the request. The SDK listener forwards load, failure, open, click and close to the
 * proxy callback, and show reports the display and makes the container visible. setup must run
 * before show, because bannerEvents is created only there, and load must run before show, because
 * the container is created there; clean unregisters both event types.
 */
package com.ixtenix.inventory.adapters.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.bradedex.events.BradedexAdEvents;
import com.bradedex.events.BradedexAdType;
import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.core.BannerAdSizes;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;

import java.lang.ref.WeakReference;
import java.util.Map;

public class RecommendHuaweiBannerAdAdapter implements BannerAdProviderProxy, EventListener {



    /**
     * Key looked up in placements to get the ad unit id that load passes to BannerView.setAdId.
     */
    public static final String BANNER_ID_KEY = "placement";
    public static final String APP_ID_KEY = "appId";
    private static final String TAG = "JKMAO_AD_BANNER_" + RecommendHuaweiBannerAdAdapter.class.getName();;
    /**
     * Replaced by a new view on every load and set to null when the ad fails or closes.
     */
    private BannerView mPPSBannerView;
    /**
     * Container that show returns; each load creates a new one, so a view returned by an earlier
     * show is no longer the one being filled after a reload.
     */
    private RelativeLayout OrdinaryLayout;
    private AdProviderProxyCallback adProviderProxyCallback;
    private Map<String, String> placements;
    private Map<String, Object> payload;
    private WeakReference<Activity> weakReferenceActivity;
    private BradedexAdEvents bannerEvents;
    /**
     * Only stores the maps; no views or SDK objects exist until load runs.
     */
    public RecommendHuaweiBannerAdAdapter(Map<String, String> placements, Map<String, Object> payload) {
        this.placements = placements;
        this.payload = payload;
        Log.d(TAG, "Construct RecommendHuaweiBannerAdAdapter");
    }

    @Override
    public View show() {
        Log.d(TAG, " Recommend banner show() - Entry");
        // bannerEvents is created in setup, so show depends on setup having run first.
        bannerEvents.adShowSuccess();
        Log.d(TAG, "Recommend banner show() - Exit");

        if (adProviderProxyCallback != null) {
            adProviderProxyCallback.adShown();
        }

        // load leaves the container INVISIBLE, so it becomes visible only when the host asks for
        // it here.
        OrdinaryLayout.setVisibility(View.VISIBLE);

        return OrdinaryLayout;
    }

    @Override
    public void setup(Activity activity) {
        // 1134: hide the banner, 1133: show it again
        EventBus.getInstance().addListener(1134, this);
        EventBus.getInstance().addListener(1133, this);
        bannerEvents = new BradedexAdEvents("huawei",BradedexAdType.BANNER.getName());

    }

    @Override
    public void load(Activity activity, AdProviderProxyCallback adProviderProxyCallback) {

        Log.d(TAG, "Recommend banner loadAd() - Entry");

        this.adProviderProxyCallback = adProviderProxyCallback;

        weakReferenceActivity = new WeakReference<Activity>(activity);
        // Replaces OrdinaryLayout with a new, empty container before the banner is attached.
        initBannerView(activity);

        mPPSBannerView = new BannerView(activity);
        // The size is fixed at 360x57 whatever getBannerSize reports to the host.
        mPPSBannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        mPPSBannerView.setAdId(getPlacementId());
        mPPSBannerView.setAdListener(adListener);
        OrdinaryLayout.removeAllViews();
        OrdinaryLayout.addView(mPPSBannerView);

        // The banner loads while attached to the container but stays hidden until show is called.
        OrdinaryLayout.setVisibility(View.INVISIBLE);

        // The request is asynchronous; its outcome arrives at adListener and is forwarded to the
        // callback stored above.
        mPPSBannerView.loadAd(new AdParam.Builder().build());

        bannerEvents.adRequest();

        Log.d(TAG, "Recommend banner loadAd() - Exit");

    }



    private void initBannerView(Activity activity) {
        OrdinaryLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

    }

    @Override
    public void clean() {
        EventBus.getInstance().removeListener(1134, this);
        EventBus.getInstance().removeListener(1133, this);
    }

    @Override
    public BannerAdSizes getBannerSize(Context context) {
        // Landscape gives NORMAL; portrait and undefined orientations fall through to FIT_PARENT.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return BannerAdSizes.NORMAL;
        }
        return BannerAdSizes.FIT_PARENT;
    }

    private String getPlacementId() {
        return placements.get(BANNER_ID_KEY);
    }
    private String getAppId() {
        return placements.get(APP_ID_KEY);
    }

    /**
     * One listener instance serves every load and reads adProviderProxyCallback when each event
     * fires, so it reports to the callback stored by the latest load.
     */
    private AdListener adListener = new AdListener() {
        // 广告加载成功回调。
        @Override
        public void onAdLoaded() {
            Log.d(TAG, "Recommend banner onAdLoaded ");
            if (adProviderProxyCallback != null) {
                adProviderProxyCallback.adLoaded();
            }
        }

        // 广告加载失败回调。
        @Override
        public void onAdFailed(int errorCode) {
            Log.d(TAG, "Recommend banner onAdFailed -code:" + errorCode);
            // Clears the container and drops the view so a failed banner cannot be shown later;
            // the callback is called without a null check, so this relies on load having stored
            // one.
            OrdinaryLayout.removeAllViews();
            mPPSBannerView = null;
            AdRequestError adRequestError = new AdRequestError(AdAdapterLoadErrors.OTHER,"Huawei banner ad did not load");
            adProviderProxyCallback.adLoadFailed(adRequestError);

        }

        // 广告展开时回调。
        @Override
        public void onAdOpened() {
            Log.d(TAG, "Recommend banner onAdOpened ");
            if (adProviderProxyCallback != null) {
                // The SDK's opened event is reported to the host as an impression.
                adProviderProxyCallback.adImpression();
            }


        }

        // 广告点击时回调。
        @Override
        public void onAdClicked() {
            Log.d(TAG, "Recommend banner onAdClicked ");
            if (adProviderProxyCallback != null) {
                adProviderProxyCallback.adClicked();
            }
        }

        // 广告离开时回调。
        @Override
        public void onAdLeave() {
            Log.d(TAG, "Recommend banner onAdLeave ");
        }

        // 广告关闭时的回调
        @Override
        public void onAdClosed() {
            // Closing tears down the container the same way a failure does, then tells the
            // callback.
            OrdinaryLayout.removeAllViews();
            mPPSBannerView = null;
            Log.d(TAG, "Recommend banner onAdClosed");
            adProviderProxyCallback.adClosed();
        }
    };


    @Override
    public void onEvent(int type, Object data) {
        // The null checks cover events that arrive after setup but before load creates the
        // container. 1133 only changes visibility and re-adds nothing, so after a 1134 the
        // container stays empty until the next load.
        switch (type) {
            case 1133:
                if (OrdinaryLayout != null) {
                    OrdinaryLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1134:
                if (OrdinaryLayout != null) {
                    OrdinaryLayout.removeAllViews(); // 移除banner广告

                    OrdinaryLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
