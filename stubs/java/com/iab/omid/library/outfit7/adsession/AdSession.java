// Stand-in for the OMID SDK's AdSession (not served): keeps the ad view and obstructions, started or finished; measures nothing.
package com.iab.omid.library.outfit7.adsession;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class AdSession {

    private final boolean video;
    private View adView;
    private final Map<View, FriendlyObstructionPurpose> obstructions = new HashMap<>();
    private boolean started;
    private boolean finished;

    private AdSession(boolean video) {
        this.video = video;
    }

    /** A session for a native (video) ad or for an HTML ad drawn in a web view. */
    public static AdSession createAdSession(boolean video) {
        return new AdSession(video);
    }

    public boolean isVideo() {
        return video;
    }

    public void registerAdView(View adView) {
        this.adView = adView;
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        obstructions.put(view, purpose);
    }

    public void removeAllFriendlyObstructions() {
        obstructions.clear();
    }

    public void start() {
        started = !finished;
    }

    public void finish() {
        finished = true;
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
