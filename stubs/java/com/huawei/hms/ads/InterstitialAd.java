// Stand-in for the HMS Ads SDK's InterstitialAd (not served): "loads" when it has an ad id, shows a plain
// full-screen view over the activity and reports opened / impression / clicked / closed to its AdListener.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InterstitialAd {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener != null ? adListener : new AdListener();
    }

    public void loadAd(AdParam adParam) {
        handler.post(() -> {
            if (TextUtils.isEmpty(adId)) {
                loaded = false;
                adListener.onAdFailed(AdParam.ERROR_CODE_INVALID_REQUEST);
            } else {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad over the activity; a tap on the ad is a click, a tap on "X" closes it. */
    public void show() {
        if (!loaded || !(context instanceof Activity)) {
            return;
        }
        loaded = false;
        Activity activity = (Activity) context;
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> adListener.onAdClicked());
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setPadding(24, 24, 24, 24);
        close.setContentDescription("close");
        close.setOnClickListener(v -> {
            content.removeView(overlay);
            adListener.onAdClosed();
        });
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adListener.onAdOpened();
        adListener.onAdImpression();
    }
}
