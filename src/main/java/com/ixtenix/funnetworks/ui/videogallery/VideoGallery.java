package com.ixtenix.funnetworks.ui.videogallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtenix.felis.videogallery.tracker.VideoGalleryTracker;
import com.ixtenix.funnetworks.felis.ConfigCompat;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

/**
 * The app's own video gallery: the gallery page whose address the remote config gives ("vGU"),
 * shown full screen in a dialog over the game. The callback hears when it opens and closes, or
 * that it was cancelled because no gallery address is known.
 */
public class VideoGallery {

    private static final String TAG = VideoGallery.class.getSimpleName();

    private final Activity activity;
    private VideoGalleryCallback defaultCallback;
    private Dialog dialog;

    public VideoGallery(Activity activity, VideoGalleryCallback callback) {
        this.activity = activity;
        this.defaultCallback = callback;
    }

    /**
     * @param url      page to open; null opens the gallery the remote config names
     * @param callback told of the gallery's start and finish; null uses the constructor's callback
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void openVideoGallery(String url, VideoGalleryCallback callback) {
        // With no callback here and none in the constructor, no one is told of anything.
        final VideoGalleryCallback cb = callback != null ? callback : defaultCallback;
        // Opening while already open does nothing, and the callback is not told.
        if (dialog != null && dialog.isShowing()) {
            Logger.debug(TAG, "Video gallery already open");
            return;
        }
        // An empty url given here does not fall back to the config. It cancels like a missing
        // address.
        String galleryUrl = url != null ? url : getConfiguredUrl();
        if (TextUtils.isEmpty(galleryUrl)) {
            Logger.warning(TAG, "No video gallery address");
            if (cb != null) {
                cb.onVideoGalleryCanceled();
            }
            return;
        }

        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside the WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(galleryUrl);

        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        // Every dismiss clears the field, so the gallery can open again. It also destroys the
        // WebView and reports the finish.
        dialog.setOnDismissListener(d -> {
            dialog = null;
            webView.destroy();
            if (cb != null) {
                cb.onVideoGalleryFinish(VideoGalleryTracker.Type.Native);
            }
        });
        Util.setWindowToFullScreen(dialog);
        // Start is reported before the dialog shows.
        if (cb != null) {
            cb.onVideoGalleryStart(VideoGalleryTracker.Type.Native);
        }
        dialog.show();
    }

    public boolean isOpen() {
        return dialog != null && dialog.isShowing();
    }

    public void closeVideoGallery() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The gallery can open when the remote config names its page. */
    public static boolean isVideoGalleryAvailable(com.ixtenix.felis.navigation.Navigation navigation) {
        return !TextUtils.isEmpty(getConfiguredUrl());
    }

    private static String getConfiguredUrl() {
        com.ixtenix.felis.core.config.domain.VideoGallery config = ConfigCompat.getVideoGallery();
        // No config means no address, so the gallery counts as unavailable.
        return config == null ? null : config.getUrl();
    }
}
