// Stand-in for the OMID SDK's MediaEvents (not served): a video session's playback signals, reported nowhere.
package com.iab.omid.library.outfit7.media;

import com.iab.omid.library.outfit7.adsession.AdSession;

public class MediaEvents {

    private MediaEvents() {
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        if (!adSession.isVideo()) {
            throw new IllegalArgumentException("Not a video session");
        }
        return new MediaEvents();
    }

    /**
     * Empty here, while the OMID SDK checks the duration and volume and then publishes the event.
     */
    public void start(float duration, float volume) {
    }

    public void firstQuartile() {
    }

    public void midpoint() {
    }

    public void thirdQuartile() {
    }

    public void complete() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void skipped() {
    }

    public void volumeChange(float volume) {
    }

    public void adUserInteraction() {
    }
}
