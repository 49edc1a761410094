// Stand-in for the HMS Ads SDK's NativeAd (not served): a plain ad with a title, a source and one
// image (a local placeholder address).
package com.huawei.hms.ads.nativead;

import android.net.Uri;

import com.huawei.hms.ads.Image;

import java.util.Collections;
import java.util.List;

public class NativeAd {

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String title;
    private final String adSource;
    private final List<Image> images;

    NativeAd(String title, String adSource, Uri image) {
        this.title = title;
        this.adSource = adSource;
        this.images = Collections.singletonList(new Image(image));
    }

    public String getTitle() {
        return title;
    }

    public String getAdSource() {
        return adSource;
    }

    public List<Image> getImages() {
        return images;
    }

    /** Releases the ad; the stand-in holds nothing to release. */
    public void destroy() {
    }
}
