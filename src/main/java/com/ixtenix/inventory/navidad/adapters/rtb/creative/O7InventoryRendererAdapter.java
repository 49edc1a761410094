/*
 * Connects the inventory renderer library to the RTB renderer contract. loadCreative takes the
 * winning bid and either uses its inline markup or fetches the markup from its notice URL.
 * loadContent then picks plugins and a renderer by ad type and content type and starts loading.
 * The renderer's listener events are forwarded to the saved load and render callbacks, and a shown
 * event also fires the impression links. Calls must come in order: loadCreative, then
 * renderCreative or getCreativeView, which call show on the renderer built during load, then
 * cleanUp.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.creative;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.CreativeFetchCallback;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbResponseParser;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.o7.be.CreativeContentTypes;
import com.ixtenix.inventory.renderer.O7InventoryRenderer;
import com.ixtenix.inventory.renderer.O7InventoryRendererListener;
import com.ixtenix.inventory.renderer.inventory.fullscreen.InventoryRendererFullscreen;
import com.ixtenix.inventory.renderer.inventory.standalone.InventoryRendererStandalone;
import com.ixtenix.inventory.renderer.plugins.O7Plugin;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.MraidPlugin;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.constants.MraidPlacement;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.utils.MraidSettings;
import com.ixtenix.inventory.renderer.plugins.impl.vast.VastPlugin;
import com.ixtenix.inventory.renderer.plugins.om.OMPlugin;
import com.ixtenix.inventory.renderer.plugins.om.OMSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class O7InventoryRendererAdapter implements RtbRenderer, O7InventoryRendererListener,
        CreativeFetchCallback {
    protected final Logger LOGGER = LoggerFactory.getLogger("navidad");
    /**
     * Field names read from the bid JSON: inline markup, notice URL to fetch markup from, and bid
     * id.
     */
    private static final String BID_PARAM_ADM = "adm";
    private static final String BID_PARAM_NURL = "nurl";
    private static final String BID_PARAM_ID = "id";
    private O7InventoryRenderer inventoryRenderer;
    private RtbCreativeRenderCallback rtbCreativeRenderCallback;
    private RtbCreativeLoadCallback rtbCreativeLoadCallback;
    /**
     * adTypeId selects the banner, interstitial or video branch in loadContent; bidId holds the id
     * of the last bid with inline markup.
     */
    private String adTypeId, bidId;
    /**
     * Starts as an empty reference, so get() yields null before any load instead of the field
     * being null.
     */
    private WeakReference<Activity> activityWeakReference = new WeakReference<>(null);
    private RtbFetcher rtbFetcher;
    private TaskExecutorService taskExecutorService;
    private CreativeContentTypes creativeContentType;
    private RtbContext rtbContext;
    private ImpressionTracking impressionTracking;

    public O7InventoryRendererAdapter(String adTypeId, RtbFetcher rtbFetcher,
                                      TaskExecutorService taskExecutorService, CreativeContentTypes creativeContentTypes,
                                      ImpressionTracking impressionTracking) {
        this.adTypeId = adTypeId;
        this.rtbFetcher = rtbFetcher;
        this.taskExecutorService = taskExecutorService;
        this.creativeContentType = creativeContentTypes;
        this.impressionTracking = impressionTracking;
    }

    @Override
    public void loadCreative(RtbContext rtbContext, Activity activity,
                             RtbCreativeLoadCallback rtbCreativeLoadCallback) {
        LOGGER.debug("loadCreative() - Entry");
        // These are saved before branching because the notice-URL path finishes later in
        // onCreativeFetchSuccess, which reads them back.
        this.activityWeakReference = new WeakReference<>(activity);
        this.rtbCreativeLoadCallback = rtbCreativeLoadCallback;
        this.rtbContext = rtbContext;
        RtbResponseParser bidParser = new RtbResponseParser();
        JsonNode bid = bidParser.getBid(rtbContext.getSeatBid());
        // Inline markup wins when a bid carries both adm and nurl.
        if (bid != null && bid.has(BID_PARAM_ADM)) {
            bidId = bid.get(BID_PARAM_ID).asText();
            loadContent(bid.get(BID_PARAM_ADM).asText(),
                    rtbContext.getBidder().getInterstitialRenderingControlMap(), adTypeId, activity,
                    creativeContentType, rtbCreativeLoadCallback, rtbContext.isOmRequired(),
                    rtbContext.getPublisherName(), rtbContext.getAppVersionName());
            LOGGER.debug("loadCreative() - Exit");
        } else if (bid != null && bid.has(BID_PARAM_NURL)) {
            String url = bid.get(BID_PARAM_NURL).asText();
            // This adapter is the fetch callback, so the result comes back through
            // onCreativeFetchSuccess or onCreativeFetchFailure.
            rtbFetcher.fetchCreative(url, this, taskExecutorService);
            LOGGER.debug("loadCreative() - Exit");
        } else {
            // Reached when no bid is found or the bid has neither markup nor a notice URL.
            rtbCreativeLoadCallback.onCreativeLoadFailure(AdAdapterLoadErrors.SDK_INTERNAL_ERROR,
                    "Bid cant be null.");
            LOGGER.debug("loadCreative() - Exit");
        }
    }

    @Override
    public void renderCreative(JsonNode bid, RtbCreativeRenderCallback rtbCreativeRenderCallback) {
        LOGGER.debug("renderCreative - interstitial");
        // The activity is held weakly and may have been collected since load; in that case a show
        // failure is reported instead.
        Activity activity = activityWeakReference.get();
        this.rtbCreativeRenderCallback = rtbCreativeRenderCallback;
        if (activity != null) {
            // The returned view is not needed for fullscreen ads.
            inventoryRenderer.show(activity);
        } else {
            rtbCreativeRenderCallback.onCreativeRenderFailure(AdAdapterShowErrors.OTHER,
                    "Activity null");
        }
    }

    @Override
    public View getCreativeView(RtbCreativeRenderCallback rtbCreativeRenderCallback) {
        LOGGER.debug("getCreativeView - banner");
        Activity activity = activityWeakReference.get();
        this.rtbCreativeRenderCallback = rtbCreativeRenderCallback;
        if (activity != null) {
            // Inline ads hand back the renderer's view; null is returned when the activity is
            // gone.
            return inventoryRenderer.show(activity);
        }
        return null;
    }

    @Override
    public void cleanUp() {
        if (inventoryRenderer != null) {
            inventoryRenderer.cleanup();
        }
        // Clearing the callbacks makes any later renderer events no-ops, because every forwarding
        // method checks for null first.
        inventoryRenderer = null;
        rtbCreativeLoadCallback = null;
        rtbCreativeRenderCallback = null;
    }

    private void loadContent(String content,
                             Map<String, Object> interstitialRenderingControlMap, String adType,
                             Activity activity, CreativeContentTypes creativeContentType,
                             RtbCreativeLoadCallback rtbCreativeLoadCallback, boolean isOmRequired,
                             String publisherName, String appVersionName) {
        List<O7Plugin> plugins = new ArrayList<>();
        // True only for the video ad type; it is passed to the fullscreen renderer.
        boolean isVideo = adType.equals("video");

        // Banners always use inline MRAID in a standalone renderer, whatever the content type.
        if (adType.equals("banner")) {
            plugins.add(new MraidPlugin(new MraidSettings(MraidPlacement.INLINE)));
            if (isOmRequired) {
                // The open-measurement plugin gets true for HTML creatives and false for the VAST
                // path.
                plugins.add(new OMPlugin(new OMSettings(isOmRequired, publisherName,
                        appVersionName), true));
            }
            inventoryRenderer = new InventoryRendererStandalone(plugins, this,
                    activity, false);
        } else if (adType.equals("interstitial")
                || adType.equals("video")) {
            // For fullscreen types the content type picks the plugins: HTML gets interstitial
            // MRAID and VIDEO gets VAST. Any other content type builds no renderer here.
            if (creativeContentType == CreativeContentTypes.HTML) {
                plugins.add(new MraidPlugin(new MraidSettings(MraidPlacement.INTERSTITIAL)));

                if (isOmRequired) {
                    plugins.add(new OMPlugin(new OMSettings(isOmRequired, publisherName,
                            appVersionName), true));
                }
                inventoryRenderer =
                        new InventoryRendererFullscreen(plugins, this,
                                activity, isVideo, interstitialRenderingControlMap);
            } else if (creativeContentType == CreativeContentTypes.VIDEO) {
                plugins.add(new VastPlugin());
                if (isOmRequired) {
                    plugins.add(new OMPlugin(new OMSettings(isOmRequired, publisherName,
                            appVersionName), false));
                }
                inventoryRenderer =
                        new InventoryRendererFullscreen(plugins, this,
                                activity, isVideo, interstitialRenderingControlMap);
            }
        }
        // A null renderer means no branch built one, for example an unknown ad type, and a load
        // failure is reported instead.
        if (inventoryRenderer != null) {
            inventoryRenderer.loadContent(activity, content);
        } else {
            if (rtbCreativeLoadCallback != null) {
                rtbCreativeLoadCallback.onCreativeLoadFailure(AdAdapterLoadErrors.SDK_INTERNAL_ERROR,
                        "O7InventoryRenderer not initialised.");
            }
        }
    }

    @Override
    public void onCreativeFetchSuccess(String content) {
        LOGGER.debug("onHtmlContentFetchSuccess");
        // Completes the notice-URL path using the context, activity and callback saved by
        // loadCreative; the activity may be null here if it was collected meanwhile.
        loadContent(content, rtbContext.getBidder().getInterstitialRenderingControlMap(), adTypeId,
                activityWeakReference.get(), creativeContentType, rtbCreativeLoadCallback,
                rtbContext.isOmRequired(), rtbContext.getPublisherName(),
                rtbContext.getAppVersionName());
    }

    @Override
    public void onCreativeFetchFailure(String errorMessage) {
        LOGGER.debug("onHtmlContentFetchFailure");
        // Fetch failures are reported as network errors, unlike renderer load failures, which use
        // OTHER.
        if (rtbCreativeLoadCallback != null) {
            rtbCreativeLoadCallback.onCreativeLoadFailure(AdAdapterLoadErrors.SDK_NETWORK_ERROR,
                    errorMessage);
        }
    }

    @Override
    public void onLoaded() {
        LOGGER.debug("onLoaded");
        if (rtbCreativeLoadCallback != null) {
            // The renderer has finished loading, so the ad is ready for renderCreative or
            // getCreativeView.
            rtbCreativeLoadCallback.onCreativeLoadSuccess();
        }
    }

    @Override
    public void onLoadFailed(String error) {
        LOGGER.debug("onLoadFailed = {}", error);
        if (rtbCreativeLoadCallback != null) {
            rtbCreativeLoadCallback.onCreativeLoadFailure(AdAdapterLoadErrors.OTHER, error);
        }
    }

    @Override
    public void onShown() {
        LOGGER.debug("onShown");
        if (rtbCreativeRenderCallback != null) {
            rtbCreativeRenderCallback.onCreativeRenderSuccess();
        }
        // Impressions fire on every shown event, even without a render callback, using the links
        // from the context saved at load.
        impressionTracking.triggerImpressions(rtbContext.getImpressionLinks());
    }

    @Override
    public void onShowFailed(String error) {
        LOGGER.debug("onShowFailed = {}", error);
        if (rtbCreativeRenderCallback != null) {
            // Show errors from the renderer are always mapped to OTHER.
            rtbCreativeRenderCallback.onCreativeRenderFailure(AdAdapterShowErrors.OTHER, error);
        }
    }

    @Override
    public void onClicked() {
        LOGGER.debug("onClicked");
        if (rtbCreativeRenderCallback != null) {
            rtbCreativeRenderCallback.onCreativeRenderClicked();
        }
    }

    @Override
    public void onCompleted() {
        LOGGER.debug("onCompleted");
        if (rtbCreativeRenderCallback != null) {
            rtbCreativeRenderCallback.onCreativeRenderCompleted();
        }
    }

    @Override
    public void onClosed() {
        LOGGER.debug("onClosed");
        if (rtbCreativeRenderCallback != null) {
            rtbCreativeRenderCallback.onCreativeRenderClosed();
        }
    }
}
