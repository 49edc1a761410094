/*
 * Loads one native ad through the HMS ads SDK and shows it as an interstitial inside a dialog with
 * no title that the back key cannot cancel. setup must run before load or show: it stores the
 * activity, initializes the SDK manager, inflates the layout by resource name, binds its views to
 * the NativeView, listens for EventBus event -1 and creates the loader builder. load stores the
 * callback and keeps the ad the SDK returns in mNativeAd. show fills the bound views from that ad,
 * opens the dialog and pauses the game engine. Either the close image or event -1 reports adClosed
 * and resumes the engine, while BradedexAdEvents records requests, load successes and shows.
 */
package com.ixtenix.inventory.adapters.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.bradedex.events.BradedexAdEvents;
import com.bradedex.events.BradedexAdType;
import com.ixtenix.inventory.RoundTransform;
import com.ixtenix.inventory.adapters.HuaweiManager;
import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;
import com.ixtenix.inventory.bridge.BradedexInventoryBridge;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HuaweiNativeInterstitialAdAdapter implements FullpageAdProviderProxy, EventListener {
    private static final String TAGLog = "JKMAO_AD_INTERSTITIAL_" + HuaweiNativeInterstitialAdAdapter.class.getName();

    /**
     * Replaced on every load; the SDK listeners and the close handler read this field when they
     * fire, so they report to the most recent callback.
     */
    private AdProviderProxyCallback adapterProxyCallback;
    private Map<String, String> placements;
    private BradedexAdEvents bradedexAdEvents;
    private NativeAdLoader.Builder adLoaderBuilder;

    /**
     * Set only by the native-ad-loaded listener and never cleared after a show, so a second show
     * without a new load displays the same ad again.
     */
    private NativeAd mNativeAd;
    private NativeView ppsNativeView;
    private RelativeLayout interstitial_content;
    private ImageView interstitial_img;
    private View interstitial_label;
    private View interstitial_title;
    private AppDownloadButton interstitial_download;

    /**
     * Created once in initLayout and reused; its content view is replaced whenever initLayout
     * runs.
     */
    private Dialog interstitialShowDialog;
    private Activity activity;

    /**
     * Only the placements map is kept; mediationParams is not stored.
     */
    public HuaweiNativeInterstitialAdAdapter(Map<String, String> placements, Map<String, Object> mediationParams) {
        Log.d(TAGLog, " Construct HuaweiNativeInterstitialAdAdapter");
        this.placements = placements;
    }

    @Override
    public void show(Activity activity) {
        Log.d(TAGLog, "native  Interstitial O7 show");
        // The activity argument is not used; the views bound during setup are filled and shown.
        adDataFill();
    }

    @Override
    public void setup(Activity activity) {
        Log.d(TAGLog, "native  Interstitial  setup  ");
        this.activity = activity;
        // The SDK is initialized with the "appId" placement before the loader builder is created.
        HuaweiManager.getInstance().initialize(activity, getAppId());
        initLayout();
        // Registered under -1, the same event id that onEvent acts on.
        EventBus.getInstance().addListener(-1, this);
        // The builder is kept and reused: each load sets its listeners again and builds a new
        // loader from it.
        adLoaderBuilder = new NativeAdLoader.Builder(activity, getPlacementId());
        bradedexAdEvents = new BradedexAdEvents("huawei", BradedexAdType.NATIVEINTERSTITIAL.getName());
    }

    @Override
    public void load(Activity activity, AdProviderProxyCallback adapterProxyCallback) {
        Log.d(TAGLog, "native  Interstitial O7 load");
        this.adapterProxyCallback = adapterProxyCallback;

        //Build parameters for loading ads.
        NativeAdConfiguration nativeAdConfiguration = new NativeAdConfiguration.Builder()
                //Set the aspect ratio of the media file in the native ad.
                .setMediaAspect(activity.getPackageName().contains("com.ixtenix.mytalkingtomfriends.huawei") ? 2 : 3)
                .build();
        // A null ad delivered here is reported as a load failure with OTHER instead of adLoaded.
        adLoaderBuilder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                mNativeAd = ad;
                if (mNativeAd == null) {
                    Log.e(TAGLog, "native  Interstitial onAdsLoaded 出现空指针异常");
                    adapterProxyCallback.adLoadFailed(new AdRequestError(AdAdapterLoadErrors.OTHER, "出现空指针异常"));
                    return;
                }
                Log.e(TAGLog, "native  Interstitial  onAdLoadSuccess");
                adapterProxyCallback.adLoaded();
                if (bradedexAdEvents != null) {
                    bradedexAdEvents.adLoadSuccess();
                }
            }
        }).setAdListener(new AdListener() {
                    // The SDK error code becomes the error message, e.g. code 3 gives the message
                    // "3".
                    @Override
                    public void onAdFailed(int errorCode) {
                        Log.d(TAGLog, "native  Interstitial onAdFailed -code:" + errorCode);
                        adapterProxyCallback.adLoadFailed(new AdRequestError(AdAdapterLoadErrors.OTHER, errorCode + ""));
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.e(TAGLog, "native  Interstitial  onAdLoaded");
                    }
                })
                .setNativeAdOptions(nativeAdConfiguration)
                .build()
                .loadAds(new AdParam.Builder().build(), 1);
        // Recorded after loadAds is issued, which asks for a single ad.
        if (bradedexAdEvents != null) {
            bradedexAdEvents.adRequest();
        }
    }

    private void adDataFill() {

        // With no loaded ad the show fails as AD_EXPIRED and no dialog opens.
        if (mNativeAd == null) {
            if (adapterProxyCallback != null) {
                adapterProxyCallback.adShowFailed(new AdShowError(AdAdapterShowErrors.AD_EXPIRED, "nativeAd == null"));
            }
            return;
        }

        // The ad is bound to the container before its title and source views are filled.
        ppsNativeView.setNativeAd(mNativeAd);
        // An empty or null title leaves the view's existing text, whether from the layout or a
        // previous show, in place.
        if (!TextUtils.isEmpty(mNativeAd.getTitle())) {
            ((TextView) ppsNativeView.getTitleView()).setText(mNativeAd.getTitle());
        }

        if (!TextUtils.isEmpty(mNativeAd.getAdSource())) {
            ((TextView) ppsNativeView.getAdSourceView()).setText(mNativeAd.getAdSource());
        }

        // The image is only loaded when the ad carries at least one image.
        if (mNativeAd.getImages() != null && !mNativeAd.getImages().isEmpty()) {
            // Only the first image is loaded, asynchronously, with RoundTransform(5) applied
            // before it reaches interstitial_img.
            Picasso.get()
                    .load(mNativeAd.getImages().get(0).getUri())
                    .transform(new RoundTransform(5))
                    .into(interstitial_img);
        }


        List<View> clickableViews = new ArrayList<>();

        clickableViews.add(interstitial_img);
        clickableViews.add(interstitial_label);
        clickableViews.add(interstitial_title);
        clickableViews.add(interstitial_content);
        clickableViews.add(interstitial_download);

        // If the container accepts the download button it is shown and its app status refreshed;
        // otherwise it is set GONE so it takes no space.
        if (ppsNativeView.register(interstitial_download)) {
            interstitial_download.setVisibility(View.VISIBLE);
            interstitial_download.refreshAppStatus();
        } else {
            interstitial_download.setVisibility(View.GONE);
        }
        // The dialog opens and the engine pauses; the show and impression are then reported at
        // once, without waiting for the image.
        interstitialShowDialog.show();
        BradedexInventoryBridge.getInstance().pauseGameEngine();
        if (bradedexAdEvents != null) {
            bradedexAdEvents.adShowSuccess();
        }

        if (adapterProxyCallback != null) {
            adapterProxyCallback.adImpression();
        }
    }

    private void initLayout() {
        // Resources are found by name with getIdentifier, which returns 0 when a name is absent.
        View interstitialView = LayoutInflater.from(activity).inflate(getLayoutId("native_interstitial"), null);
        ppsNativeView = interstitialView.findViewById(getViewId("interstitial_container"));
        interstitial_content = interstitialView.findViewById(getViewId("interstitial_content"));
        interstitial_img = interstitialView.findViewById(getViewId("interstitial_img"));
        // Each view is both kept in a field and registered with the NativeView as its image,
        // source or title view.
        ppsNativeView.setImageView(interstitial_img);
        interstitial_label = interstitialView.findViewById(getViewId("interstitial_label"));
        ppsNativeView.setAdSourceView(interstitial_label);
        interstitial_title = interstitialView.findViewById(getViewId("interstitial_title"));
        ppsNativeView.setTitleView(interstitial_title);
        interstitial_download = interstitialView.findViewById(getViewId("interstitial_download"));
        ImageView interstitial_close = interstitialView.findViewById(getViewId("interstitial_close"));
        // Closing undoes what adDataFill did: it reports adClosed, dismisses the dialog and
        // resumes the paused engine.
        interstitial_close.setOnClickListener(v -> {
            if (adapterProxyCallback != null) {
                adapterProxyCallback.adClosed();
            }
            interstitialShowDialog.dismiss();
            BradedexInventoryBridge.getInstance().resumeGameEngine();
        });

        // A repeated setup inflates fresh content but keeps the existing dialog.
        if (interstitialShowDialog == null) {
            interstitialShowDialog = new Dialog(activity);
            // Not cancelable, so only the close image or event -1 closes it; the transparent
            // ColorDrawable(0) lets only the inflated layout show.
            interstitialShowDialog.setCancelable(false);
            interstitialShowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            interstitialShowDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        interstitialShowDialog.setContentView(interstitialView);
    }

    @Override
    public void clean() {
        // Only the EventBus listener is removed; the dialog and the loaded ad stay as they are.
        EventBus.getInstance().removeListener(-1, this);
    }

    @Override
    public void onEvent(int event, Object parameters) {
        // Before setup has created the dialog, every event is ignored.
        if (interstitialShowDialog == null) {
            return;
        }
        if (event == -1) {
            if (interstitialShowDialog.isShowing()) {
                Log.d(TAGLog, "native  Interstitial onResume");
                interstitialShowDialog.dismiss();
            }
            // adClosed and the engine resume happen on any event -1, even when the dialog was not
            // showing.
            if (adapterProxyCallback != null) {
                adapterProxyCallback.adClosed();
            }
            BradedexInventoryBridge.getInstance().resumeGameEngine();
        }
    }

    private int getLayoutId(String name) {
        return activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
    }

    private int getViewId(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private String getPlacementId() {
        // The placement id is read from the "placement" key; a missing key yields null.
        return placements.get("placement");
    }

    private String getAppId() {
        return placements.get("appId");
    }


    @SuppressLint("SetTextI18n")
    private void test(Activity activity) {
        View decorView = (FrameLayout) activity.getWindow().getDecorView();
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 150;
        linearLayout.setLayoutParams(layoutParams);

        Button showA = new Button(activity);
        showA.setText("请求插屏");
        showA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(activity, null);
            }
        });

        Button showB = new Button(activity);
        showB.setText("展示插屏");
        showB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(activity);
            }
        });

        linearLayout.addView(showA);
        linearLayout.addView(showB);
        ((FrameLayout) decorView).addView(linearLayout);
    }
}
