/*
 * Connects a rewarded slot to one RtbAuction that the constructor builds, and forwards the base
 * adapter's load, show and cleanup hooks to it. The bidder map and bid context come straight from
 * the auction. It differs from the interstitial adapter in the ad type it gives the auction and in
 * handing over invokeAdCompleted when showing.
 */
package com.ixtenix.inventory.navidad.adapters.rtb;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.rewarded.RewardedBaseAdAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.RtbRenderer;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.AdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.o7.be.CreativeContentTypes;

import java.util.List;
import java.util.Map;

/**
 * A rewarded video won at the auction: loading asks the bidders of its payload for a bid and loads the winning
 * creative into the renderer, showing renders it; the renderer's events become base-adapter events
 * (as the external adapters' proxy callbacks do).
 */
public class RtbRewardedAdapter extends RewardedBaseAdAdapter implements RtbAdAdapter {

    /**
     * Final and shared by every hook and accessor, so a show always works on the auction that the
     * last load filled.
     */
    private final RtbAuction auction;

    public RtbRewardedAdapter(
            String adProviderId,
            String adNetworkId,
            boolean ibaPlacement,
            int adapterLoadTimeoutSecs,
            List<AdapterFilter> adapterFilters,
            AppServices appServices,
            TaskExecutorService taskExecutorService,
            AdAdapterCallbackDispatcher callbackDispatcher,
            RtbAdapterPayload payload,
            CreativeContentTypes creativeContentType,
            RtbFetcher rtbFetcher,
            RtbRenderer rtbRenderer,
            double score) {
        // The base adapter takes the placement settings and score. The auction takes the payload,
        // content type, fetcher and renderer.
        super(adProviderId, adNetworkId, ibaPlacement, adapterLoadTimeoutSecs, adapterFilters, appServices,
                taskExecutorService, callbackDispatcher, score);
        // AdTypes.REWARDED sets the ad type the auction works with for this slot.
        this.auction = new RtbAuction(payload, AdTypes.REWARDED, creativeContentType, rtbFetcher, rtbRenderer,
                appServices, taskExecutorService);
    }

    @Override
    public Map<String, RtbBidderPayload> getRtbBidderPayloadMap() {
        return auction.getBidders();
    }

    @Override
    public RtbContext getRtbContext() {
        return auction.getRtbContext();
    }

    @Override
    protected void loadAd(Activity activity) {
        // Passes this adapter to the auction along with the activity.
        auction.load(activity, this);
    }

    @Override
    protected void showAd(Activity activity) {
        // The method reference invokeAdCompleted is the second argument, where the interstitial
        // passes null. The activity given to showAd is not passed on.
        auction.show(this, this::invokeAdCompleted);
    }

    @Override
    protected void cleanupAdapter() {
        // All cleanup is left to the auction.
        auction.cleanUp();
    }
}
