/*
 * Shows an HMS Ads native ad as a banner, built from an app layout looked up by name. setup must
 * run before load: it stores the activity, subscribes to event-bus ids, initializes the shared
 * manager and creates a loader builder for the placement id. When the single requested ad arrives,
 * the adapter inflates the layout, binds the ad into it, appends it to a reusable RelativeLayout
 * container and reports the load. show makes the container visible and returns it, while bus
 * events and the close button hide or clear it.
 */
package com.ixtenix.inventory.adapters.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.ixtenix.inventory.RoundTransform;
import com.ixtenix.inventory.adapters.BaseProvider;
import com.ixtenix.inventory.adapters.HuaweiManager;
import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;
import com.ixtenix.inventory.api.core.BannerAdSizes;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HuaweiNativeBannerAdAdapter implements BannerAdProviderProxy, EventListener {

    private static final String TAGLog = "JKMAO_AD_BANNER_" + HuaweiNativeBannerAdAdapter.class.getName();
    /**
     * These view fields point into the most recently inflated layout and are replaced on each
     * initLayout.
     */
    private ImageView native_banner_icon;
    private TextView native_banner_title;
    private TextView native_banner_desc;
    private AppDownloadButton native_banner_download;

    private NativeAd mNativeAd;
    private NativeView ppsNativeView;
    private NativeAdLoader adLoader;
    private NativeAdLoader.Builder adLoaderBuilder;
    /**
     * Container returned by show; created once and reused, and initLayout appends to it without
     * clearing it.
     */
    private RelativeLayout nativeLayout;
    private Activity activity;
    private Map<String, String> placements;
    private AdProviderProxyCallback adProviderProxyCallback;

    public HuaweiNativeBannerAdAdapter(Map<String, String> placements, Map<String, Object> extras) {
        Log.d(TAGLog, "Construct VivoNativeBannerAdAdapter");
        this.placements = placements;

    }

    @Override
    public BannerAdSizes getBannerSize(Context context) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE: landscape maps to NORMAL and every other
        // orientation to SMART.
        if (context.getResources().getConfiguration().orientation == 2) {
            return BannerAdSizes.NORMAL;
        } else {
            return BannerAdSizes.SMART;
        }
    }

    //初始化环境
    @Override
    public void setup(Activity activity) {
        Log.d(TAGLog, "native banner     setup");
        this.activity = activity;
        // These registrations route bus events to onEvent; clean removes them.
        EventBus.getInstance().addListener(1134, this);
        EventBus.getInstance().addListener(1133, this);
        EventBus.getInstance().addListener(-1,this);
        EventBus.getInstance().addListener(-1,this);
        HuaweiManager.getInstance().initialize(activity, getAppId());
        if (nativeLayout == null) {
            nativeLayout = new RelativeLayout(activity);
        }
        nativeLayout.removeAllViews();
        // load dereferences this builder, so calling load before setup throws a
        // NullPointerException.
        adLoaderBuilder = new NativeAdLoader.Builder(activity, getPlacementId());
    }

    //加载广告
    @Override
    public void load(Activity activity, AdProviderProxyCallback adProviderProxyCallback) {
        Log.d(TAGLog, " O7 load");
        this.adProviderProxyCallback = adProviderProxyCallback;
        // The media aspect is 2 when the package name contains the given string and 3 otherwise.
        NativeAdConfiguration nativeAdConfiguration = new NativeAdConfiguration.Builder()
                .setMediaAspect(activity.getPackageName().contains("com.ixtenix.mytalkingtomfriends.huawei")?2:3)
                .build();
        // Each load sets new listeners on the shared builder and builds a new loader, and these
        // listeners report to the callback passed to this particular load.
        adLoaderBuilder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() { //广告加载监听器
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // A null ad is reported as a load failure and nothing is inflated.
                if (nativeAd == null) {
                    Log.e(TAGLog, "native banner onAdsLoaded,nativeAd==null ");
                    if (adProviderProxyCallback != null)
                        adProviderProxyCallback.adLoadFailed(new AdRequestError(AdAdapterLoadErrors.OTHER, "出现空指针异常"));
                    return;
                }
                mNativeAd = nativeAd;
                adDataFill(mNativeAd);
                if (adProviderProxyCallback != null)
                    adProviderProxyCallback.adLoaded();
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int i) {
                // The failure message is the SDK error code as text, for example code 3 becomes
                // "3".
                Log.e(TAGLog, "native banner onAdFailed -code:" + i);
                if (adProviderProxyCallback != null)
                    adProviderProxyCallback.adLoadFailed(new AdRequestError(AdAdapterLoadErrors.OTHER, i + ""));

            }

            @Override
            public void onAdLoaded() {
                Log.e(TAGLog, "native banner onAdLoaded");
            }

        })
                .setNativeAdOptions(nativeAdConfiguration);
        adLoader = adLoaderBuilder.build();
        AdParam adParam = new AdParam.Builder().build();
        // Asks for a single ad, since each ad that arrives runs the loaded listener separately.
        adLoader.loadAds(adParam, 1);
    }

    private void adDataFill(final NativeAd ad) {
        initLayout();
        if (ad == null) {
            if (adProviderProxyCallback != null) {
                adProviderProxyCallback.adShowFailed(new AdShowError(AdAdapterShowErrors.AD_EXPIRED, "nativeAd == null"));
            }
            return;
        }
        ppsNativeView.setNativeAd(ad);
        // The title and source views set in initLayout are fetched back from the native view and
        // overwritten only when the ad's text is non-empty.
        if (!TextUtils.isEmpty(ad.getTitle())) {
            ((TextView) ppsNativeView.getTitleView()).setText(ad.getTitle());
        }
        if (!TextUtils.isEmpty(ad.getAdSource())) {
            ((TextView) ppsNativeView.getAdSourceView()).setText(ad.getAdSource());
        }
        //广告注册
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(native_banner_icon);
        clickableViews.add(native_banner_title);
        clickableViews.add(native_banner_desc);
        // The download button is shown and its status refreshed only when the native view accepts
        // it; otherwise it is hidden.
        if (ppsNativeView.register(native_banner_download)) {
            native_banner_download.setVisibility(View.VISIBLE);
            native_banner_download.refreshAppStatus();
        } else {
            native_banner_download.setVisibility(View.GONE);
        }


        // The icon is only loaded when the ad carries at least one image.
        if (ad.getImages() != null && !ad.getImages().isEmpty()) {
            // Picasso fills the icon asynchronously, so the image may appear after adLoaded has
            // already been reported.
            Picasso.get().load(ad.getImages().get(0).getUri()).transform(new RoundTransform(10)).into(native_banner_icon);
        }
        Log.e(TAGLog, "native banner onAdshow");
    }

    private void initLayout() {
        // Resources are resolved by name in the activity's package, so the app must ship a
        // native_banner_ad layout with the ids used below; getIdentifier returns 0 for a missing
        // name.
        LayoutInflater inflater = LayoutInflater.from(activity);
        @SuppressLint("ResourceType") View view = inflater.inflate(getLayoutId("native_banner_ad"), null);
        ppsNativeView = view.findViewById(getViewId("ad_root_layout"));
        //广告图片
        native_banner_icon = view.findViewById(getViewId("ad_img_iv"));
        ppsNativeView.setImageView(native_banner_icon);
        //广告下载
        native_banner_download = view.findViewById(getViewId("ad_download_btn"));
        //广告标题
        native_banner_title = view.findViewById(getViewId("ad_title_tv"));
        ppsNativeView.setTitleView(native_banner_title);
        //广告描述
        native_banner_desc = view.findViewById(getViewId("ad_label_tv"));
        // The description view is registered as the ad source view, so it shows getAdSource.
        ppsNativeView.setAdSourceView(native_banner_desc);
        //关闭按钮
        ImageView native_banner_close = view.findViewById(getViewId("ad_close"));
        // Closing only hides the container; the ad and its views stay, and the next show makes
        // them visible again.
        native_banner_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeLayout.setVisibility(View.GONE);
            }
        });
        // Views are appended, not swapped, so repeated fills stack layouts until setup or a hide
        // event clears the container.
        nativeLayout.addView(view);
    }


    @Override
    public void clean() {
        // Removes the listeners registered in setup; the ad and the container are left as they
        // are.
        EventBus.getInstance().removeListener(1134, this);
        EventBus.getInstance().removeListener(1133, this);
        EventBus.getInstance().removeListener(-1, this);
    }

    //返回游戏内的广告，用于展示
    @Override
    public View show() {
        Log.d(TAGLog, "native banner O7 show");
        // Visibility is restored here because the close button or a hide event may have set it to
        // GONE.
        nativeLayout.setVisibility(View.VISIBLE);
        if (adProviderProxyCallback != null) {
            // Shown and impression are reported together on every call, even if no ad has been
            // filled.
            adProviderProxyCallback.adShown();
            adProviderProxyCallback.adImpression();
        }
        return nativeLayout;
    }
    private int getLayoutId(String name) {
        return activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
    }

    @SuppressLint("ResourceType")
    private int getViewId(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
    private String getPlacementId() {
        return placements.get(BaseProvider.PLACEMENT_ID_KEY);
    }

    private String getAppId() {
        return placements.get(BaseProvider.APP_ID_KEY);
    }

    // 1133 shows the banner; 1134, -1 and -4 hide it
    @Override
    public void onEvent(int eventID, Object params) {
        // For -1 or -4 with an ad and container present, the views are cleared and the reference
        // nulled, then control falls through to the hide steps below, so destroy is skipped; for
        // 1134 the ad is destroyed but its reference is kept.
        if (eventID == -4 || eventID == -1) {
            if (mNativeAd != null && nativeLayout != null) {
                nativeLayout.removeAllViews();
                mNativeAd = null;
            }
        } else if (eventID == 1133) {
            Log.d(TAGLog, "bannerShouldShow");
            if (null != nativeLayout) {
                nativeLayout.setVisibility(View.VISIBLE);
            }
            return;
        } else if (eventID != 1134) {
            return;
        }
        Log.d(TAGLog, "bannerShouldHide");
        if (nativeLayout != null) {
            nativeLayout.removeAllViews();
            nativeLayout.setVisibility(View.GONE);
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }
}
