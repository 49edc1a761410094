/*
 * Wraps the OMID SDK for one creative, holding an AdSession, the AdEvents made from it and, for
 * video, MediaEvents in fields the methods share. For an HTML creative, showContent builds a
 * display session on the top view, starts it and signals impression and load. For VAST,
 * initVideoAdSession builds a video session, and the public start, signal and media methods drive
 * it. Every signal method does nothing while its events object is null, so calls before a session
 * exists or after finishAdSession are dropped; cleanup finishes the session.
 */
package com.ixtenix.inventory.renderer.plugins.om;

import android.net.Uri;
import android.view.View;

import com.iab.omid.library.outfit7.Omid;
import com.iab.omid.library.outfit7.adsession.AdEvents;
import com.iab.omid.library.outfit7.adsession.AdSession;
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.outfit7.media.MediaEvents;
import com.ixtenix.inventory.renderer.core.outbound.PluginOutboundMethodDispatcher;
import com.ixtenix.inventory.renderer.plugins.BasePlugin;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.picker.VastMediaConfig;
import com.ixtenix.inventory.renderer.plugins.schemes.PluginSchemes;
import com.ixtenix.inventory.renderer.plugins.settings.PluginEventSettingsHelper;
import com.ixtenix.inventory.renderer.view.RendererView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Open Measurement for a creative. An HTML creative's session starts when it is shown; a VAST
 * video's session is driven by the VAST controller through the media events below.
 */
public class OMPlugin extends BasePlugin {

    private final OMSettings omSettings;
    private final boolean isHtmlCreative;
    private AdSession adSession;
    private AdEvents adEvents;
    private MediaEvents mediaEvents;

    public OMPlugin(OMSettings omSettings, boolean isHtmlCreative) {
        this.omSettings = omSettings;
        this.isHtmlCreative = isHtmlCreative;
    }

    @Override
    protected void init(PluginOutboundMethodDispatcher pluginOutboundMethodDispatcher) {
        // Without activation here, the Omid.isActive checks in showContent and initVideoAdSession
        // may fail, and then no session is built.
        if (omSettings.isOmRequired()) {
            Omid.activate(contextProvider.getApplicationContext());
        }
    }

    @Override
    protected void setPluginEventSettingsDefaults(PluginEventSettingsHelper pluginEventSettingsHelper) {
    }

    @Override
    protected List<PluginSchemes> getSupportedUriSchemes() {
        return Collections.singletonList(PluginSchemes.OM_PLUGIN);
    }

    @Override
    protected boolean isInboundMethodHandledSuccessfully(Uri uri) {
        return false;
    }

    @Override
    public PluginSchemes getPluginSchemes() {
        return PluginSchemes.OM_PLUGIN;
    }

    @Override
    public String preprocessContent(String html) {
        return html;
    }

    @Override
    public Map<String, String> getResourceInjectionMap() {
        return new HashMap<>();
    }

    @Override
    public void showContent() {
        // A video creative does nothing here, because its session is opened through
        // initVideoAdSession instead.
        if (!isHtmlCreative) {
            return;
        }
        RendererView topView = rendererViewController.getTopView();
        if (topView == null || !Omid.isActive()) {
            return;
        }
        // The ad view and obstructions are registered as the session is built, before it is
        // started; impression and load are then signaled on the started session.
        createSession(false, topView.getAdView(), topView.getFriendlyObstructions());
        startAdSession();
        signalAdImpressionEvent();
        signalAdLoadEvent();
    }

    /** The session waits for the views a while, so the measurement sees the ad close. */
    @Override
    public boolean isViewsCleanupDelayed() {
        return adSession != null;
    }

    @Override
    public void cleanup() {
        finishAdSession();
    }

    public void initVideoAdSession(View adView, Map<View, FriendlyObstructionPurpose> friendlyObstructions,
                                   VastMediaConfig vastMediaConfig) {
        // A null config or inactive OMID returns before any field changes, so media-event calls
        // keep finding mediaEvents null and do nothing.
        if (!Omid.isActive() || vastMediaConfig == null) {
            return;
        }
        createSession(true, adView, friendlyObstructions);
        // mediaEvents is set only here, so the media-event methods act only once a video session
        // has been built.
        mediaEvents = MediaEvents.createMediaEvents(adSession);
    }

    private void createSession(boolean video, View adView, Map<View, FriendlyObstructionPurpose> friendlyObstructions) {
        adSession = AdSession.createAdSession(video);
        adSession.registerAdView(adView);
        addObstructions(friendlyObstructions);
        adEvents = AdEvents.createAdEvents(adSession);
    }

    private void addObstructions(Map<View, FriendlyObstructionPurpose> friendlyObstructions) {
        if (friendlyObstructions == null) {
            return;
        }
        for (Map.Entry<View, FriendlyObstructionPurpose> entry : friendlyObstructions.entrySet()) {
            // Each obstruction is registered with its purpose and a null detail reason.
            adSession.addFriendlyObstruction(entry.getKey(), entry.getValue(), null);
        }
    }

    public void startAdSession() {
        if (adSession != null) {
            adSession.start();
        }
    }

    public void signalAdImpressionEvent() {
        if (adEvents != null) {
            adEvents.impressionOccurred();
        }
    }

    public void signalAdLoadEvent() {
        if (adEvents != null) {
            adEvents.loaded();
        }
    }

    /** The end card replaces the video as what is measured. */
    public void updateMainAdView(View adView, Map<View, FriendlyObstructionPurpose> friendlyObstructions) {
        // Without a session or a view nothing changes, so the earlier view stays the measured one.
        if (adSession == null || adView == null) {
            return;
        }
        adSession.registerAdView(adView);
        // Obstructions are cleared before the new ones are added, so those of the video do not
        // carry over to the end card.
        adSession.removeAllFriendlyObstructions();
        addObstructions(friendlyObstructions);
    }

    public void finishAdSession() {
        if (adSession != null) {
            adSession.finish();
        }
        // Only the events objects are dropped, so signal calls after this do nothing; adSession
        // stays set, so isViewsCleanupDelayed keeps returning true.
        mediaEvents = null;
        adEvents = null;
    }

    public void startMediaAdEvent(float duration, float volume) {
        if (mediaEvents != null) {
            mediaEvents.start(duration, volume);
        }
    }

    public void firstMediaAdEvent() {
        if (mediaEvents != null) {
            mediaEvents.firstQuartile();
        }
    }

    public void midMediaAdEvent() {
        if (mediaEvents != null) {
            mediaEvents.midpoint();
        }
    }

    public void thirdMediaAdEvent() {
        if (mediaEvents != null) {
            mediaEvents.thirdQuartile();
        }
    }

    public void completeMediaAdEvent() {
        if (mediaEvents != null) {
            mediaEvents.complete();
        }
    }

    public void pauseMediaAdEvent() {
        if (mediaEvents != null) {
            mediaEvents.pause();
        }
    }

    public void resumeMediaAdEvent() {
        if (mediaEvents != null) {
            mediaEvents.resume();
        }
    }

    public void skippedMediaAdEvent() {
        if (mediaEvents != null) {
            mediaEvents.skipped();
        }
    }

    public void volumeMediaAdEvent(float volume) {
        if (mediaEvents != null) {
            mediaEvents.volumeChange(volume);
        }
    }

    public void clickMediaAdEvent() {
        if (mediaEvents != null) {
            // A click on the video is reported to OMID as an ad user interaction.
            mediaEvents.adUserInteraction();
        }
    }
}
