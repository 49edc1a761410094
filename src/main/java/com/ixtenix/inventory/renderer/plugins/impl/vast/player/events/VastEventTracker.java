/*
 * Turns player and end-card callbacks into HTTP calls on the tracking URLs held by
 * VastMediaConfig. Once-only events are gated by keys in trackedOnce; the rest go straight to
 * call, which queues one GET per URL on the shared single-thread executor, logs the response code
 * and logs and drops any failure.
 */
package com.ixtenix.inventory.renderer.plugins.impl.vast.player.events;

import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model.Companion;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.picker.VastMediaConfig;
import com.ixtenix.inventory.renderer.plugins.utils.AsyncRunnableExecutor;
import com.ixtenix.inventory.renderer.plugins.utils.SimpleHttpClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calls the ad's tracking URLs for the player's events, off the main thread. Impressions,
 * progress, completion, close and errors are tracked once; clicks, pauses, resumes and mutes each
 * time.
 */
public class VastEventTracker {

    private static final Logger log = LoggerFactory.getLogger("O7InvRen");
    /** VAST error 405: problem displaying the media file. */
    private static final String PLAYER_ERROR_CODE = "405";

    private final VastMediaConfig vastMediaConfig;
    private final AsyncRunnableExecutor executor;
    /**
     * End-card events use their own keys (endCardCreativeView, endCardClose), so they never
     * collide with the linear creativeView and close keys.
     */
    private final Set<String> trackedOnce = new HashSet<>();

    public VastEventTracker(VastMediaConfig vastMediaConfig, AsyncRunnableExecutor executor) {
        this.vastMediaConfig = vastMediaConfig;
        this.executor = executor;
    }

    public void onVideoShown() {
        once("impression", vastMediaConfig.getImpressionUrls());
        once("creativeView", vastMediaConfig.getTrackingUrls("creativeView"));
    }

    public void onVideoStarted() {
        linearOnce("start");
    }

    public void onVideoFirstQuartile() {
        linearOnce("firstQuartile");
    }

    public void onVideoMidpoint() {
        linearOnce("midpoint");
    }

    public void onVideoThirdQuartile() {
        linearOnce("thirdQuartile");
    }

    public void onVideoCompleted() {
        linearOnce("complete");
    }

    public void onVideoClosed() {
        // The two names are separate tracking events, each keyed on its own, so each fires at most
        // once.
        linearOnce("close");
        linearOnce("closeLinear");
    }

    public void onVideoClicked() {
        call(vastMediaConfig.getClickTrackingUrls());
    }

    public void onVideoPaused() {
        call(vastMediaConfig.getTrackingUrls("pause"));
    }

    public void onVideoResumed() {
        call(vastMediaConfig.getTrackingUrls("resume"));
    }

    public void onVideoMuted() {
        call(vastMediaConfig.getTrackingUrls("mute"));
    }

    public void onVideoError() {
        // The key is spent before the loop, so a second error sends nothing even if the first
        // found no URLs; each URL's [ERRORCODE] macro is replaced, so "...?code=[ERRORCODE]"
        // becomes "...?code=405".
        if (trackedOnce.add("error")) {
            for (String url : vastMediaConfig.getErrorUrls()) {
                call(Collections.singletonList(url.replace("[ERRORCODE]", PLAYER_ERROR_CODE)));
            }
        }
    }

    public void onEndCardShown() {
        Companion companion = vastMediaConfig.getCompanion();
        if (companion != null) {
            // A companion with no creativeView entry gives null here, which call ignores, yet the
            // key is still spent.
            once("endCardCreativeView", companion.trackingEvents.get("creativeView"));
        }
    }

    public void onEndCardClicked() {
        Companion companion = vastMediaConfig.getCompanion();
        if (companion != null) {
            call(companion.clickTrackingUrls);
        }
    }

    public void onEndCardClosed() {
        Companion companion = vastMediaConfig.getCompanion();
        if (companion != null) {
            once("endCardClose", companion.trackingEvents.get("close"));
        }
    }

    private void linearOnce(String event) {
        once(event, vastMediaConfig.getTrackingUrls(event));
    }

    /**
     * Set.add returns false for a key already present, which makes this the once-only gate; the
     * key is consumed even when urls is null or empty.
     */
    private void once(String key, List<String> urls) {
        if (trackedOnce.add(key)) {
            call(urls);
        }
    }

    private void call(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            // Each URL is its own task, so one failing request does not stop the others; tasks run
            // in the order queued.
            executor.execute(() -> {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    String userAgent = SimpleHttpClient.getUserAgent();
                    if (userAgent != null) {
                        connection.setRequestProperty("User-Agent", userAgent);
                    }
                    // getResponseCode is what sends the request; the response body is never read.
                    log.debug("track {} -> {}", url, connection.getResponseCode());
                } catch (IOException | RuntimeException e) {
                    log.warn("tracking failed {}: {}", url, e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            });
        }
    }
}
