// Stand-in for the OMID SDK's AdEvents (not served): impression and load signals of a session, reported nowhere.
package com.iab.omid.library.outfit7.adsession;

public class AdEvents {

    private final AdSession adSession;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        return new AdEvents(adSession);
    }

    public void impressionOccurred() {
        if (!adSession.isStarted()) {
            throw new IllegalStateException("AdSession is not started");
        }
    }

    public void loaded() {
    }
}
