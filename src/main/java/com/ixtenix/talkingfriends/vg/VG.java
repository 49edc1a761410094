package com.ixtenix.talkingfriends.vg;

import android.text.TextUtils;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.felis.core.analytics.event.AnalyticsEvent;
import com.ixtenix.felis.core.config.domain.VideoGallery;
import com.ixtenix.funnetworks.felis.ConfigCompat;
import com.ixtenix.talkingfriends.MainProxy;

/**
 * The video gallery ("VG") button of a scene. It is made on a worker thread because it reads the
 * remote config, which may block; the button's impressions are reported only while a gallery is
 * configured, since the button leads nowhere otherwise.
 */
public class VG {

    static final String GID_VIDEO_GALLERY = "video-gallery";
    static final String EVENT_BUTTON_IMPRESSION = "button-impression";

    private final MainProxy main;
    private final String galleryUrl;

    public VG(MainProxy main) {
        this.main = main;
        // Read once here; a later config change is not seen by this object.
        VideoGallery config = ConfigCompat.getVideoGallery();
        this.galleryUrl = config == null ? null : config.getUrl();
    }

    public boolean isAvailable() {
        // A null and an empty URL both count as no gallery.
        return !TextUtils.isEmpty(galleryUrl);
    }

    public void reportVGButtonImpression() {
        if (!isAvailable()) {
            return;
        }
        FelisCore.getAnalytics().logEvent(new AnalyticsEvent(GID_VIDEO_GALLERY, EVENT_BUTTON_IMPRESSION,
                0L, System.currentTimeMillis(), false, null, null, null, null, null, null, null, false));
    }
}
