// Stand-in for the HMS Ads SDK's BannerView (not served): loads a plain coloured view of the set size
// and reports loaded / failed (no ad id) / clicked to its AdListener.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdSize bannerAdSize = BannerAdSize.BANNER_SIZE_360_57;
    private String adId;
    private AdListener adListener = new AdListener();

    public BannerView(Context context) {
        super(context);
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener != null ? adListener : new AdListener();
    }

    /**
     * The adParam argument is ignored in this stub, whereas the HMS banner sends it with its ad
     * request; a click here only reports onAdClicked.
     */
    public void loadAd(AdParam adParam) {
        handler.post(() -> {
            if (TextUtils.isEmpty(adId)) {
                adListener.onAdFailed(AdParam.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            TextView ad = new TextView(getContext());
            ad.setText("AD");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
            ad.setOnClickListener(v -> adListener.onAdClicked());
            addView(ad, new LayoutParams((int) (bannerAdSize.getWidth() * density),
                    (int) (bannerAdSize.getHeight() * density), Gravity.CENTER));
            adListener.onAdLoaded();
        });
    }
}
