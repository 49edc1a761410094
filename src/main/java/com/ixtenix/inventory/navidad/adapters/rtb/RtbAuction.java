/*
 * Holds the auction half of a full-screen auction adapter and reports its outcomes through the
 * BaseAdAdapter passed to each call. load clears the last winner and builds a GenericBidder,
 * adding an S2SBidder when the payload has bidders. It then sends the bid request on a background
 * task. Back on the main thread, it stores the answer in rtbContext and either fails the load or
 * has the renderer load the creative. show reads rtbContext back to render the bid, so it needs a
 * load that has answered. cleanUp releases the renderer.
 */
package com.ixtenix.inventory.navidad.adapters.rtb;

import android.app.Activity;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;
import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbResponse;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbResponseParser;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.payloadprovider.GenericBidder;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.payloadprovider.RtbBidder;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.payloadprovider.RtbParameterProvider;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.payloadprovider.S2SBidder;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.CreativeSizesUtils;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.RtbCreativeLoadCallback;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.RtbCreativeRenderCallback;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.RtbRenderer;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.adapters.BaseAdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.be.CreativeContentTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The auction side of a full-screen auction adapter: a load asks the bidders of the adapter's
 * payload through the auction server, keeps the winning bid and loads its creative into the
 * renderer; a show renders that creative.
 */
class RtbAuction {

    private static final Logger LOGGER = LoggerFactory.getLogger("navidad");

    private final RtbAdapterPayload payload;
    private final AdTypes adType;
    private final CreativeContentTypes creativeContentType;
    private final RtbFetcher rtbFetcher;
    private final RtbRenderer rtbRenderer;
    private final AppServices appServices;
    private final TaskExecutorService taskExecutorService;
    /**
     * Written on the main thread by load, and read by getRtbContext and show. It is volatile so
     * that a read from any thread sees the last write. It is null from the start of a load until
     * that load's answer arrives.
     */
    private volatile RtbContext rtbContext;

    RtbAuction(RtbAdapterPayload payload, AdTypes adType, CreativeContentTypes creativeContentType,
               RtbFetcher rtbFetcher, RtbRenderer rtbRenderer, AppServices appServices,
               TaskExecutorService taskExecutorService) {
        this.payload = payload;
        this.adType = adType;
        this.creativeContentType = creativeContentType;
        this.rtbFetcher = rtbFetcher;
        this.rtbRenderer = rtbRenderer;
        this.appServices = appServices;
        this.taskExecutorService = taskExecutorService;
    }

    Map<String, RtbBidderPayload> getBidders() {
        return payload.getBidders();
    }

    RtbContext getRtbContext() {
        return rtbContext;
    }

    /**
     * Runs the bid request off the main thread; the winning bid's creative is loaded on the main
     * thread, and a bid request without a winner fails the load with the bidder's error. The outcome
     * becomes the adapter's loaded or load-failed event.
     */
    void load(Activity activity, BaseAdAdapter adapter) {
        String adProviderId = adapter.getAdProviderId();
        String adNetworkName = adapter.getAdNetworkName();
        boolean iba = adapter.isIba();
        // Null when the adapter has no request context; the parameter provider then gets no
        // impression extension.
        Map<String, Object> rtbImpressionExtension = adapter.getRequestContext() != null
                ? adapter.getRequestContext().getRtbImpressionExtension() : null;
        // Both outcomes below end in this callback: a bid without a winner goes straight to
        // onCreativeLoadFailure, and a winning bid goes to the renderer with this callback.
        RtbCreativeLoadCallback callback = new RtbCreativeLoadCallback() {
            @Override
            public void onCreativeLoadSuccess() {
                adapter.invokeAdLoaded();
            }

            @Override
            public void onCreativeLoadFailure(AdAdapterLoadErrors error, String errorMessage) {
                adapter.invokeAdLoadFailed(new AdRequestError(error, errorMessage));
            }
        };
        // Cleared before the request, so getRtbContext and show see null while a bid is pending
        // rather than the previous winner.
        rtbContext = null;
        RtbParameterProvider parameterProvider = new RtbParameterProvider(appServices.getLegislationService(),
                appServices.getAppContextService(), adNetworkName, iba, rtbImpressionExtension);
        List<RtbBidder> bidders = new ArrayList<>();
        // When the payload has no bidders, the list stays empty and no S2SBidder is added.
        if (payload.getBidders() != null) {
            bidders.add(new S2SBidder(parameterProvider, activity, payload.getBidders()));
        }
        // Built on the calling thread with the activity's full-screen size in dip; its request
        // payload is prepared later on the background task.
        GenericBidder bidder = new GenericBidder(payload.isTestMode(), parameterProvider, activity, payload,
                new CreativeSizesUtils().getFullScreenDipSize(activity), adType, bidders, adProviderId,
                AdAdapterFactoryImpls.HB, creativeContentType);
        // Building, sending and reading the bid request run on the executor's task, not on the
        // caller's thread.
        taskExecutorService.executeTask(() -> {
            RtbContext winner;
            try {
                String request = bidder.prepareRequestPayload(new RtbRequestPayload.Builder()).build();
                RtbResponse response = rtbFetcher.requestBids(payload.getServerUrl(), request,
                        payload.getAdRequestTimeoutSeconds());
                winner = bidder.getWinningContext(response);
            } catch (RuntimeException e) {
                LOGGER.error("{} - bid request failed", adProviderId, e);
                winner = new RtbContext();
                winner.setError(new AdRequestError(AdAdapterLoadErrors.SDK_INTERNAL_ERROR, String.valueOf(e)));
            }
            // Copied into an effectively final local so the main-thread lambda can capture it.
            RtbContext answer = winner;
            // The main thread writes rtbContext before either outcome is reported, so a loaded
            // event is never seen ahead of its winner.
            taskExecutorService.executeTaskOnMainThread(() -> {
                rtbContext = answer;
                // A context that carries an error fails the load with that error's code and
                // message. For example, an exception thrown during the request arrives here as
                // SDK_INTERNAL_ERROR with the exception's text.
                if (answer.getError() != null) {
                    LOGGER.debug("{} - no winning bid: {}", adProviderId, answer.getError().getErrorMessage());
                    callback.onCreativeLoadFailure(answer.getError().getError(), answer.getError().getErrorMessage());
                } else {
                    // The renderer reports through callback, so a successful creative load becomes
                    // invokeAdLoaded.
                    rtbRenderer.loadCreative(answer, activity, callback);
                }
            });
        });
    }

    /**
     * Renders the winning creative; the renderer's events become the adapter's events (as the
     * external adapters' proxy callbacks do). onCompleted runs when the creative ran to its end
     * (null: the format has no reward).
     */
    void show(BaseAdAdapter adapter, Runnable onCompleted) {
        RtbCreativeRenderCallback callback = new RtbCreativeRenderCallback() {
            @Override
            public void onCreativeRenderSuccess() {
                // A successful render reports both events, invokeAdShown first and then
                // invokeAdShownCallback.
                adapter.invokeAdShown();
                adapter.invokeAdShownCallback();
            }

            @Override
            public void onCreativeRenderFailure(AdAdapterShowErrors error, String errorMessage) {
                adapter.invokeAdShowFailed(new AdShowError(error, errorMessage));
            }

            @Override
            public void onCreativeRenderClicked() {
                adapter.invokeAdClicked();
            }

            @Override
            public void onCreativeRenderCompleted() {
                // When onCompleted is null, a creative that runs to its end reports nothing.
                if (onCompleted != null) {
                    onCompleted.run();
                }
            }

            @Override
            public void onCreativeRenderClosed() {
                adapter.invokeAdDismissed(true);
            }
        };
        // Read once into a local, so the null check and the parse use the same context even if a
        // load replaces it in the meantime.
        RtbContext bid = rtbContext;
        // A null context gives null without parsing; otherwise the parser picks the bid out of the
        // context's seat bids.
        JsonNode winningBid = bid != null ? new RtbResponseParser().getBid(bid.getSeatBid()) : null;
        // Goes through the same callback, so a show without a bid reaches the adapter as
        // invokeAdShowFailed with AD_NOT_READY.
        if (winningBid == null) {
            callback.onCreativeRenderFailure(AdAdapterShowErrors.AD_NOT_READY, "No winning bid to show.");
            return;
        }
        rtbRenderer.renderCreative(winningBid, callback);
    }

    void cleanUp() {
        // Releases the renderer only; rtbContext stays until the next load clears it.
        rtbRenderer.cleanUp();
    }
}
