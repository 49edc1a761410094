/*
 * Drives a VAST video ad from parsed XML through playback, tracking and an end card.
 * preprocessContentAsync hands the content to the parser. onParsingComplete picks a media config,
 * assembles the end card, creates the event tracker and asks the player to preload the video,
 * while onParsingError reports a load failure on the UI thread. showContent then dispatches play,
 * and player events arriving in onVideoEvent go to the tracker, the optional OM plugin and the
 * display and load listeners, and may trigger actions from the plugin event settings.
 * videoStartedAndNotCompleted is set when the OM ad session starts and cleared on completion or
 * close, so a close before completion is reported to OM as a skip.
 */
package com.ixtenix.inventory.renderer.plugins.impl.vast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtenix.inventory.renderer.core.ContextProvider;
import com.ixtenix.inventory.renderer.core.RendererDisplayListener;
import com.ixtenix.inventory.renderer.core.RendererLoadListener;
import com.ixtenix.inventory.renderer.plugins.impl.vast.endcard.EndCardController;
import com.ixtenix.inventory.renderer.plugins.impl.vast.method.inbound.VastInboundMethodReceiver;
import com.ixtenix.inventory.renderer.plugins.impl.vast.method.outbound.VastOutboundMethodDispatcher;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.VastXmlContentParser;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.VastXmlContentParserCallback;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model.VastResponse;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.picker.VastCreativePicker;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.picker.VastMediaConfig;
import com.ixtenix.inventory.renderer.plugins.impl.vast.player.events.VastEventTracker;
import com.ixtenix.inventory.renderer.plugins.impl.vast.view.VastComponentProvider;
import com.ixtenix.inventory.renderer.plugins.om.OMPlugin;
import com.ixtenix.inventory.renderer.plugins.schemes.PluginSchemes;
import com.ixtenix.inventory.renderer.plugins.settings.PluginEventSettingsHelper;
import com.ixtenix.inventory.renderer.plugins.settings.PluginEventSettingsOptions;
import com.ixtenix.inventory.renderer.plugins.utils.AsyncRunnableExecutor;
import com.ixtenix.inventory.renderer.view.RendererView;
import com.ixtenix.inventory.renderer.view.impl.video.method.VideoEvents;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VastController implements VastInboundMethodReceiver, VastXmlContentParserCallback, RendererDisplayListener {

    private final Logger log = LoggerFactory.getLogger("O7InvRen");


    private ContextProvider contextProvider;
    private VastComponentProvider componentProvider;

    private VastXmlContentParser vastXmlContentParser;

    private VastCreativePicker vastCreativePicker;

    private VastMediaConfig vastMediaConfig;
    private VastEventTracker vastEventTracker;

    private EndCardController endCardController;

    private OMPlugin omPlugin;
    private RendererView rendererView;
    /**
     * Set only in VIDEO_READY_TO_PLAY when both omPlugin and rendererView are present.
     */
    private boolean videoStartedAndNotCompleted = false;
    private RendererLoadListener rendererLoadListener;
    private RendererDisplayListener rendererDisplayListener;
    private PluginEventSettingsHelper pluginEventSettingsHelper;
    /**
     * Used to withhold the click-enable action for rewarded placements that have an end card and a
     * default setting.
     */
    private boolean isRewardedPlacement;
    private VastOutboundMethodDispatcher methodDispatcher;

    VastController(ContextProvider contextProvider,
                   VastComponentProvider componentProvider,
                   VastXmlContentParser vastXmlContentParser,
                   VastCreativePicker vastCreativePicker,
                   VastOutboundMethodDispatcher methodDispatcher,
                   RendererDisplayListener rendererDisplayListener,
                   RendererLoadListener rendererLoadListener,
                   PluginEventSettingsHelper pluginEventSettingsHelper,
                   boolean isRewardedPlacement,
                   RendererView rendererView) {

        this.contextProvider = contextProvider;
        this.componentProvider = componentProvider;
        this.vastXmlContentParser = vastXmlContentParser;
        this.vastCreativePicker = vastCreativePicker;
        this.methodDispatcher = methodDispatcher;
        this.rendererDisplayListener = rendererDisplayListener;
        this.rendererLoadListener = rendererLoadListener;
        this.pluginEventSettingsHelper = pluginEventSettingsHelper;
        this.isRewardedPlacement = isRewardedPlacement;
        // The end card controller is owned here; cleanup releases it.
        this.endCardController = new EndCardController(componentProvider);
        this.rendererView = rendererView;
        // May be null; every OM call below checks for null first.
        this.omPlugin = (OMPlugin) componentProvider.getPlugin(PluginSchemes.OM_PLUGIN);
    }

    void preprocessContentAsync(final String content) {
        // The result comes back through onParsingComplete or onParsingError on this controller.
        vastXmlContentParser.parseDataAsync(content, this);
    }

    void showContent() {
        methodDispatcher.dispatchVideoPlay();
    }

    void cleanup() {
        // Stops timers scheduled from the integer settings so delayed actions do not run after
        // teardown.
        pluginEventSettingsHelper.stopTimers();
        endCardController.cleanup();
    }

    //method calls from Player

    @Override
    public void onVideoEvent(VideoEvents event) {
        log.debug("onEvent - event = {}", event);

        // Events that arrive before onParsingComplete creates the tracker are dropped, including
        // their settings checks.
        if (vastEventTracker == null) {
            log.debug("onEvent - VastEventTracker not yet initialised");
            return;
        }

        // Settings actions run before the switch, so even the early-return events below can
        // trigger them.
        checkPluginSettingsForVideoEvent(event);

        // When an end card is showing, this records the end card close and re-enters with
        // VIDEO_CLOSED, which finishes the OM session and removes the player; otherwise the event
        // is ignored.
        if (event.ordinal() == 0) {
            // the first video event closes a showing end card
            if (endCardController.isEndCardShowing()) {
                vastEventTracker.onEndCardClosed();
                onVideoEvent(VideoEvents.VIDEO_CLOSED);
            }
            return;
        }

        switch (event) {
            case VIDEO_SHOWN:
                //notify banner -> shown
                rendererDisplayListener.onShow();
                vastEventTracker.onVideoShown();
                if (omPlugin != null) {
                    // Duration and volume are read from the renderer view's creative metadata at
                    // the moment the video is shown.
                    omPlugin.startMediaAdEvent(
                            rendererView.getCreativeMetadataContext().getDuration(),
                            rendererView.getCreativeMetadataContext().getVolume());
                }
                break;
            case VIDEO_CLICKED:
                final String mediaClickThrough = vastMediaConfig.getMediaClickThrough();
                // A null or empty click-through URL ends handling with only a warning.
                if (TextUtils.isEmpty(mediaClickThrough)) {
                    log.warn("No click through url present");
                    return;
                }
                try {
                    final Uri uri = Uri.parse(mediaClickThrough);

                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    final Activity activity = contextProvider.getActivity();

                    // A null result means no installed activity can open the URL, so the player is
                    // torn down instead of recording a click.
                    if (activity.getPackageManager()
                            .resolveActivity(intent, PackageManager.GET_INTENT_FILTERS) == null) {
                        log.warn("Click through error occurred, uri unresolvable");
                        componentProvider.cleanupPlayer();
                    } else {
                        // Tracking, the listener and OM are notified only when a handler exists,
                        // and before the activity launches.
                        vastEventTracker.onVideoClicked();
                        //notify banner -> on click
                        rendererDisplayListener.onClicked();
                        if (omPlugin != null) {
                            omPlugin.clickMediaAdEvent();
                        }
                        activity.startActivity(intent);
                    }
                } catch (NullPointerException e) {
                    log.error(e.getMessage(), e);
                }
                break;
            case VIDEO_STARTED:
                vastEventTracker.onVideoStarted();
                break;
            case VIDEO_FIRST_QUARTILE:
                vastEventTracker.onVideoFirstQuartile();
                if (omPlugin != null) {
                    omPlugin.firstMediaAdEvent();
                }
                break;
            case VIDEO_MIDPOINT:
                vastEventTracker.onVideoMidpoint();
                if (omPlugin != null) {
                    omPlugin.midMediaAdEvent();
                }
                break;
            case VIDEO_THIRD_QUARTILE:
                vastEventTracker.onVideoThirdQuartile();
                if (omPlugin != null) {
                    omPlugin.thirdMediaAdEvent();
                }
                break;
            case VIDEO_COMPLETED:
                // Cleared first so that a later close is not reported to OM as a skip.
                videoStartedAndNotCompleted = false;
                vastEventTracker.onVideoCompleted();
                if (omPlugin != null) {
                    omPlugin.completeMediaAdEvent();
                }
                // The end card is shown only if one was assembled from the companion; OM then
                // tracks the end card view as the main ad view.
                if (endCardController.hasEndCard()) {
                    endCardController.showEndCard();
                    if (omPlugin != null) {
                        omPlugin.updateMainAdView(
                                endCardController.getAdView(),
                                endCardController.getFriendlyObstructions());
                    }
                }
                break;
            case VIDEO_CLOSED:
                if (omPlugin != null) {
                    // Example: ready-to-play followed by close without completion reports a skip,
                    // then finishes the session.
                    if (videoStartedAndNotCompleted) {
                        omPlugin.skippedMediaAdEvent();
                    }
                    omPlugin.finishAdSession();
                }
                videoStartedAndNotCompleted = false;
                vastEventTracker.onVideoClosed();
                // Removes the video view through the component provider.
                componentProvider.cleanupPlayer();
                break;
            case VIDEO_PAUSED:
                vastEventTracker.onVideoPaused();
                if (omPlugin != null) {
                    omPlugin.pauseMediaAdEvent();
                }
                break;
            case VIDEO_RESUMED:
                vastEventTracker.onVideoResumed();
                if (omPlugin != null) {
                    omPlugin.resumeMediaAdEvent();
                }
                break;
            case VIDEO_MUTED:
                vastEventTracker.onVideoMuted();
                if (omPlugin != null) {
                    omPlugin.volumeMediaAdEvent(rendererView.getCreativeMetadataContext().getVolume());
                }
                break;
            case VIDEO_LOADING_COMPLETED:
                //notify banner -> on preloaded
                rendererLoadListener.onLoaded();
                break;
            case VIDEO_READY_TO_PLAY:
                // Starts the OM session and signals impression and load in that order, then marks
                // the video as started for skip detection.
                if (omPlugin != null && rendererView != null) {
                    omPlugin.initVideoAdSession(
                            rendererView.getAdView(),
                            rendererView.getFriendlyObstructions(),
                            vastMediaConfig);
                    omPlugin.startAdSession();
                    omPlugin.signalAdImpressionEvent();
                    omPlugin.signalAdLoadEvent();
                    videoStartedAndNotCompleted = true;
                }
                break;
            case VIDEO_ERROR:
                // Records the error, then tells the display listener that showing failed.
                vastEventTracker.onVideoError();
                //notify banner -> load failed
                rendererDisplayListener.onShowFailed("VideoPlayer error");
                break;
            default:
                break;
        }
    }

    /**
     * Runs the actions configured in the plugin event settings for the given video event.
     *
     * @param videoEvents Video event received from the player
     */
    private void checkPluginSettingsForVideoEvent(final VideoEvents videoEvents) {
        log.debug("checkPluginSettingsForVideoEvent - video event = {}", videoEvents.eventName);

        // Integer settings are delays in seconds, scheduled only once, on VIDEO_STARTED.
        if (videoEvents == VideoEvents.VIDEO_STARTED) {
            //we are handling int event settings
            for (Map.Entry<PluginEventSettingsOptions, Integer> integerEntry : pluginEventSettingsHelper.getEventIntSettingsMap().entrySet()) {

                final Integer afterSeconds = integerEntry.getValue();
                final PluginEventSettingsOptions pluginEventSettingsOption = integerEntry.getKey();

                final Runnable runnable = getPluginSettingsOptionRunnable(pluginEventSettingsOption);
                if (runnable == null) {
                    //runnable null
                    log.debug("checkPluginSettingsForVideoEvent - [{}] runnable null", pluginEventSettingsOption);
                    continue;
                }

                log.debug("checkPluginSettingsForVideoEvent - [{}] afterSeconds = {}", pluginEventSettingsOption, afterSeconds);

                // Example: 5 starts a five-second timer; 0 or a negative value runs the action at
                // once.
                if (afterSeconds <= 0) {
                    //when is 0, run immediately and dont start timer
                    runnable.run();
                } else {
                    pluginEventSettingsHelper.startTimerForRunnable(afterSeconds, runnable);
                }
            }
        }

        // String settings name an event; they are checked on every event and fire when the name
        // matches.
        for (Map.Entry<PluginEventSettingsOptions, String> stringEntry : pluginEventSettingsHelper.getEventStringSettingsMap().entrySet()) {

            final PluginEventSettingsOptions pluginEventSettingsOption = stringEntry.getKey();

            final Runnable runnable = getPluginSettingsOptionRunnable(pluginEventSettingsOption);
            if (runnable == null) {
                //runnable null
                log.debug("checkPluginSettingsForVideoEvent - [{}] runnable null", pluginEventSettingsOption);
                continue;
            }

            final String forEvent = stringEntry.getValue();

            log.debug("checkPluginSettingsForVideoEvent - [{}] forEvent = {}", pluginEventSettingsOption, forEvent);

            // Compares the incoming event's name with the configured one; a null setting never
            // matches.
            if (videoEvents.eventName.equals(forEvent)) {
                runnable.run();
            }
        }
    }

    /**
     * This method returns a Runnable for different Plugin Settings Options, or null if we don't know how to handle it
     */
    private Runnable getPluginSettingsOptionRunnable(PluginEventSettingsOptions option) {
        switch (option) {
            case SHOW_CLOSE_BUTTON_AFTER:
                // Both actions are wrapped by the settings helper to run on the UI thread through
                // the context provider; the close button and onCompleted go together.
                return pluginEventSettingsHelper.runOnUiThread(() -> {
                    methodDispatcher.dispatchShowCloseButton();
                    //notify banner shouldReward
                    rendererDisplayListener.onCompleted();
                }, contextProvider);

            case ENABLE_CLICK_AFTER:
                // When all three hold, null is returned, and callers skip null runnables with a
                // debug log.
                if (isRewardedPlacement
                        && endCardController.hasEndCard()
                        && pluginEventSettingsHelper.isEventSettingUsingDefaultValue(PluginEventSettingsOptions.ENABLE_CLICK_AFTER)) {
                    //rewarded with end card and FULLY default setting, shouldn't enable click before end-card shown
                    return null;
                }

                return pluginEventSettingsHelper.runOnUiThread(
                        () -> methodDispatcher.dispatchEnableClick(), contextProvider);

            default:
                return null;
        }
    }

    //async vast parsing listener

    @Override
    public void onParsingComplete(VastResponse vastResponse) {
        // The picker chooses one media config; null sends the flow to the parsing error path.
        vastMediaConfig = vastCreativePicker.pickVastMediaConfigFromVastResponse(vastResponse);

        if (vastMediaConfig == null) {
            onParsingError("No MediaConfig candidate");
            return;
        }

        // The end card is assembled from the companion before the tracker exists, so hasEndCard is
        // already known when events begin.
        endCardController.assembleEndCard(vastMediaConfig.getCompanion());

        // Once the tracker exists, onVideoEvent stops dropping events.
        vastEventTracker = new VastEventTracker(vastMediaConfig, AsyncRunnableExecutor.getInstance());
        // The picked media file's URL is what the player is asked to preload.
        final String videoUrl = vastMediaConfig.getMediaFile().getUrl();

        //LoadVideoInPlayer
        methodDispatcher.dispatchVideoPreload(videoUrl);
    }

    @Override
    public void onParsingError(String error) {
        // The failure is posted to the activity's UI thread rather than reported on the calling
        // thread.
        contextProvider.getActivity().runOnUiThread( () -> rendererLoadListener.onLoadFailed(error));
    }

    //RendererDisplayListener methods from EndCardActionListener
    @Override
    public void onShow() {
        // These display callbacks count as end card events only while the end card is showing.
        log.debug("onShow - isEndCardShowing = {}", endCardController.isEndCardShowing());
        if (endCardController.isEndCardShowing()) {
            vastEventTracker.onEndCardShown();
        }
    }

    @Override
    public void onShowFailed(String error) {
        // Failures are only logged here; no tracking event is sent.
        log.debug("onShowFailed - isEndCardShowing = {}", endCardController.isEndCardShowing());
        log.debug("onShowFailed - error = {}", error);
    }

    @Override
    public void onClicked() {
        log.debug("onClicked - isEndCardShowing = {}", endCardController.isEndCardShowing());
        if (endCardController.isEndCardShowing()) {
            vastEventTracker.onEndCardClicked();
        }
    }

    /**
     * Completion from this listener needs no action here.
     */
    @Override
    public void onCompleted() {

    }

    /**
     * Closing is handled through the player's VIDEO_CLOSED event, not this callback.
     */
    @Override
    public void onClosed() {

    }
}
