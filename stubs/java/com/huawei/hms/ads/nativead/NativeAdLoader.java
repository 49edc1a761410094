// Stand-in for the HMS Ads SDK's NativeAdLoader (not served): with an ad id it delivers one plain
// native ad on the main thread (whatever count is asked) and reports loaded; without one it
// reports a failed request.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        this.context = builder.context;
        this.adId = builder.adId;
        this.loadedListener = builder.loadedListener;
        this.adListener = builder.adListener != null ? builder.adListener : new AdListener();
    }

    /**
     * The adParam argument is ignored in this stub, whereas the HMS loader sends it with its ad
     * request.
     */
    public void loadAds(AdParam adParam, int maxAdsNum) {
        handler.post(() -> {
            if (TextUtils.isEmpty(adId)) {
                adListener.onAdFailed(AdParam.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            if (loadedListener != null) {
                loadedListener.onNativeAdLoaded(new NativeAd("Ad", "Ad",
                        Uri.parse("file:///android_asset/navidad_native_ad.png")));
            }
            adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final Context context;
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.context = context;
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        /**
         * The configuration is dropped in this stub, whereas the HMS loader applies it, such as
         * the media aspect, to the ads it requests.
         */
        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
