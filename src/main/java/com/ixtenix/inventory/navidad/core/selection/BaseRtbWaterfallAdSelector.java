/*
 * Runs one ad selection for a unit that mixes bidders with a waterfall. The selection thread
 * blocks on latches while every adapter load is posted to the main thread. startSelector sets the
 * order of steps: a preloaded bid may end the selection at once; otherwise requestBids fires all
 * bids, awaitBids may wait on them, and the waterfall loop compares each step's score with
 * bestBid. Any best bid still left fills the unit last. Every return after bids were requested
 * goes through finishAuction exactly once, which reports to the notification handler and, when
 * preloading, puts unused bids on the outstanding list. That list and each BidRequest's flags are
 * shared between the selection thread and the load callbacks, so a late bid is stored for the next
 * selection by whichever side takes it off the list first.
 */
package com.ixtenix.inventory.navidad.core.selection;

import android.app.Activity;

import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterLoadCallback;
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.conditions.StopCondition;
import com.ixtenix.inventory.navidad.core.selection.context.SelectionContext;
import com.ixtenix.inventory.navidad.core.selection.context.SelectorControllerContext;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.core.storage.comparators.AdUnitResultComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Header bidding in front of a waterfall. The auction adapters ({@link RtbAdAdapter}) are asked
 * for bids together; each valid bid then stands in the waterfall by its price: it goes before the
 * first waterfall adapter whose score is lower. The waterfall runs in that order and the first ad
 * that is (or gets) loaded fills the unit. Every bid is told at the end whether it won or lost.
 * <ul>
 * <li>header bidding: the waterfall waits for every bidder (up to its load timeout);</li>
 * <li>preloadable 01: as header bidding, and a bid that arrives late, or a still valid bid of an
 * earlier selection, is kept in this format's auction storage and fills the next selection first;</li>
 * <li>preloadable 02: as 01, but the waterfall waits for the bidders only for the waterfall pause;</li>
 * <li>preloadable 03: as 02, and a waterfall adapter that misses its load timeout gets the extended
 * load timeout more before the waterfall goes on;</li>
 * <li>hybrid dynamic: the waterfall does not wait; each step takes the best bid arrived so far if it
 * pays at least the next adapter's score, and when the waterfall ends empty it waits for the bids
 * still out.</li>
 * </ul>
 */
public abstract class BaseRtbWaterfallAdSelector<T extends AdUnitResult<?>> extends BaseAdSelector<T> {

    /**
     * Passed as the storage size to every SelectionContext this selector creates.
     */
    private static final int MAX_STORAGE_SIZE = 1;

    /**
     * Separate storage that carries bids from one selection to the next; when null, every
     * preloading path is skipped and takePreloadedBid always returns false.
     */
    private final AdStorageController<T> rtbAdStorageController;
    /**
     * Used only when preloadable and above zero, as one shared deadline for all bidders before the
     * waterfall starts.
     */
    private final long waterfallPauseMillis;
    /**
     * Zero or less turns the extra wait in loadWaterfallAdapter off; any positive value applies to
     * every waterfall adapter that misses its load timeout.
     */
    private final long adapterExtendedLoadTimeoutMillis;
    private final RtbSelectorUtil rtbSelectorUtil;
    private final RtbNotificationHandler rtbNotificationHandler;
    private final boolean preloadable;
    /**
     * When set, no wait happens before the waterfall; bids are only picked up as they arrive, and
     * the remaining ones are awaited after the waterfall runs out.
     */
    private final boolean hybrid;

    protected BaseRtbWaterfallAdSelector(AdStorageController<T> rtbAdStorageController,
                                         TaskExecutorService taskExecutorService,
                                         int selectorTimeoutValueSeconds,
                                         int waterfallPauseSeconds,
                                         int adapterExtendedLoadTimeoutSeconds,
                                         RtbSelectorUtil rtbSelectorUtil,
                                         RtbNotificationHandler rtbNotificationHandler,
                                         boolean preloadable,
                                         boolean hybrid) {
        super(taskExecutorService, selectorTimeoutValueSeconds);
        this.rtbAdStorageController = rtbAdStorageController;
        // Seconds become milliseconds here, so for example a pause of 2 gives a 2000 ms deadline
        // in awaitBids.
        this.waterfallPauseMillis = TimeUnit.SECONDS.toMillis(waterfallPauseSeconds);
        this.adapterExtendedLoadTimeoutMillis = TimeUnit.SECONDS.toMillis(adapterExtendedLoadTimeoutSeconds);
        this.rtbSelectorUtil = rtbSelectorUtil;
        this.rtbNotificationHandler = rtbNotificationHandler;
        this.preloadable = preloadable;
        this.hybrid = hybrid;
    }

    /**
     * Wraps a loaded adapter of this unit into the result kept in the storage.
     */
    protected abstract T createAdUnitResult(AdAdapter adAdapter);

    /**
     * One bidder's request: answered when its load returned, loaded when it returned a bid.
     */
    private static final class BidRequest {
        final RtbAdAdapter adapter;
        /**
         * Counted down once by either callback, so a waiter wakes on a bid and on a refusal alike.
         */
        final CountDownLatch answered = new CountDownLatch(1);
        /**
         * Set before answered is counted down, so a thread that sees the latch at zero also sees
         * whether a bid came back.
         */
        final AtomicBoolean loaded = new AtomicBoolean(false);
        /**
         * Marks a bid as used, either to fill a unit or to be stored for the next selection;
         * bestBid skips it and keepForNextSelection will not store it twice.
         */
        final AtomicBoolean taken = new AtomicBoolean(false);

        BidRequest(RtbAdAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * The adapter's context is read again on every call rather than kept, so a bid counts only
         * while the load succeeded and its context carries no error.
         */
        RtbContext validBid() {
            if (!loaded.get()) {
                return null;
            }
            RtbContext bid = adapter.getRtbContext();
            return bid != null && bid.getError() == null ? bid : null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected AdSelectorResults startSelector(Activity activity,
                                              List<AdAdapter> adAdapters,
                                              List<StopCondition> stopConditions,
                                              AdStorageController adStorageController,
                                              AppServices appServices,
                                              SelectorControllerContext context) throws InterruptedException {
        // The caller's storage receives whatever fills the unit, whether a preloaded bid, a live
        // bid or a waterfall ad.
        setAdStorageController(adStorageController);
        SelectionContext selectionContext = new SelectionContext(context.getSelectionId(), getAdSelectorId(),
                adStorageController, MAX_STORAGE_SIZE);

        // A still valid bid preloaded by an earlier selection fills the unit at once.
        if (preloadable && takePreloadedBid(adStorageController)) {
            return AdSelectorResults.FINISHED_FILL;
        }

        // Adapters are split by type with their order kept; the waterfall is walked in the order
        // given, and a bid is compared with each step's score in turn.
        List<AdAdapter> waterfall = new ArrayList<>();
        List<RtbAdAdapter> bidders = new ArrayList<>();
        for (AdAdapter adapter : adAdapters) {
            if (adapter instanceof RtbAdAdapter) {
                bidders.add((RtbAdAdapter) adapter);
            } else {
                waterfall.add(adapter);
            }
        }

        // Bids are only fired here; their answers arrive later on the callbacks, so nothing is
        // known about prices yet.
        List<BidRequest> bidRequests = requestBids(activity, bidders, waterfall, selectionContext);
        if (!hybrid) {
            // With preloading and a positive pause, all bidders share one deadline; otherwise -1
            // makes each bidder wait up to its own load timeout, and those that miss it are told
            // they timed out.
            awaitBids(bidRequests, preloadable && waterfallPauseMillis > 0 ? waterfallPauseMillis : -1);
        }

        boolean anyTimedOut = false;
        // Waterfall requests are numbered after the bidders, so with two bidders (indexes 0 and 1)
        // the first waterfall request gets index 2.
        int requestIndex = bidders.size();
        for (AdAdapter adAdapter : waterfall) {
            if (context.isEnded()) {
                LOGGER.debug("Selection ended - stop waterfall");
                // Ending early still closes the auction, with no winner and a filling price of 0.
                finishAuction(bidRequests, null, 0);
                return anyTimedOut ? AdSelectorResults.FINISHED_TIMEOUT : AdSelectorResults.FINISHED_NO_FILL;
            }
            // Null means no stop condition is active; otherwise the first one decides between fill
            // and no fill.
            List<StopCondition> activeStopConditions = getActiveStopConditions(selectionContext, stopConditions);
            if (activeStopConditions != null) {
                finishAuction(bidRequests, null, 0);
                return activeStopConditions.get(0).isStoppedWithFill()
                        ? AdSelectorResults.FINISHED_FILL : AdSelectorResults.FINISHED_NO_FILL;
            }

            // Picked again at every step because bids can keep arriving while the waterfall runs.
            // For example, with scores 5, 3, 1 and a best bid of 4, the first step loads the
            // score-5 adapter; if that fails, the bid fills at the second step, because 4 >= 3.
            BidRequest best = bestBid(bidRequests);
            // The comparison uses >=, so a bid that equals a step's score goes ahead of that
            // adapter.
            if (best != null && best.validBid().getPrice() >= adAdapter.getScore()) {
                return fillWithBid(best, bidRequests, adStorageController);
            }

            // Blocks until the adapter answers or its timeouts run out.
            int result = loadWaterfallAdapter(activity, adAdapter, requestIndex++, selectionContext, bidRequests);
            if (result == LOADED) {
                adStorageController.addAdResult(createAdUnitResult(adAdapter));
                // A waterfall fill reports no winning bid, and the adapter's score is reported as
                // the filling price.
                finishAuction(bidRequests, null, adAdapter.getScore());
                return AdSelectorResults.FINISHED_FILL;
            }
            // Kept so that a waterfall that ends empty reports a timeout if any step timed out,
            // and a no-fill otherwise.
            anyTimedOut |= result == TIMED_OUT;
        }

        if (hybrid) {
            // Every bidder still out now gets up to its own load timeout before the last pick.
            awaitBids(bidRequests, -1);
        }
        // Once the waterfall is used up, any remaining valid bid fills the unit, whatever its
        // price.
        BidRequest best = bestBid(bidRequests);
        if (best != null) {
            return fillWithBid(best, bidRequests, adStorageController);
        }
        finishAuction(bidRequests, null, 0);
        return anyTimedOut ? AdSelectorResults.FINISHED_TIMEOUT : AdSelectorResults.FINISHED_NO_FILL;
    }

    private boolean takePreloadedBid(AdStorageController<T> adStorageController) {
        if (rtbAdStorageController == null) {
            return false;
        }
        // The results come back sorted by AdUnitResultComparator, and they are visited in that
        // order.
        List<T> stored = rtbAdStorageController.retrieveAdResults(new AdUnitResultComparator<>());
        if (stored == null) {
            return false;
        }
        // Each visited result is expired whether or not it is used; results after the first valid
        // one are not visited and keep their state.
        for (T result : stored) {
            AdAdapter adapter = result.getAdAdapter();
            // Only a result that is still waiting to be shown is handed on, and only once.
            result.setState(AdUnitResultStates.EXPIRED);
            // Valid means the adapter has an RTB context that reports isValid(); the same adapter
            // is wrapped again into a result for this selection's storage.
            if (adapter instanceof RtbAdAdapter && ((RtbAdAdapter) adapter).getRtbContext() != null
                    && ((RtbAdAdapter) adapter).getRtbContext().isValid()) {
                LOGGER.debug("Preloaded bid of {} fills the unit", adapter.getAdProviderId());
                adStorageController.addAdResult(createAdUnitResult(adapter));
                return true;
            }
        }
        return false;
    }

    private List<BidRequest> requestBids(Activity activity, List<RtbAdAdapter> bidders, List<AdAdapter> waterfall,
                                         SelectionContext selectionContext) {
        List<BidRequest> bidRequests = new ArrayList<>();
        for (int i = 0; i < bidders.size(); i++) {
            RtbAdAdapter bidder = bidders.get(i);
            BidRequest bidRequest = new BidRequest(bidder);
            bidRequests.add(bidRequest);
            // Each bidder's request index is its position among the bidders.
            RequestContext requestContext = new RequestContext.RequestContextBuilder(selectionContext, i,
                    getAdSelectorType().getAdUnitType()).build();
            // The impression extension is built from the bidder and the waterfall list it competes
            // against; without a util, no extension is set.
            requestContext.setRtbImpressionExtension(rtbSelectorUtil != null
                    ? rtbSelectorUtil.getRtbImpressionExtension(activity, bidder, waterfall) : null);
            AdAdapterLoadCallback callback = new AdAdapterLoadCallback() {
                @Override
                public void onAdLoaded(AdAdapter loadedAdapter) {
                    bidRequest.loaded.set(true);
                    bidRequest.answered.countDown();
                    // A bid that is not used in this selection waits for the next one.
                    if (preloadable && rtbAdStorageController != null && isSelectionOver(bidRequest)) {
                        keepForNextSelection(bidRequest);
                    }
                }

                @Override
                public void onAdLoadFailed(AdAdapter failedAdapter, AdRequestError adRequestError) {
                    LOGGER.debug("{} - no bid: {}", failedAdapter.getAdProviderId(), adRequestError);
                    bidRequest.answered.countDown();
                    // Removes a refused request from the outstanding list so it does not stay
                    // there; the result is not needed because there is no bid to keep.
                    isSelectionOver(bidRequest);
                }
            };
            LOGGER.debug("Bid request {} - {}", i, bidder.getAdProviderId());
            // The load runs on the main thread and this loop does not wait, so all bidders are
            // asked together.
            getTaskExecutorService().executeTaskOnMainThread(() -> bidder.loadNewAd(callback, activity, requestContext));
        }
        return bidRequests;
    }

    /** Bid requests still out when the selection finished; their late bids are preloaded. */
    private final List<BidRequest> outstanding = new ArrayList<>();

    /**
     * BidRequest keeps identity equality, so removal succeeds only for the same request and only
     * once per add; this makes the list a one-time handoff between the selection thread and the
     * callback thread.
     */
    private boolean isSelectionOver(BidRequest bidRequest) {
        synchronized (outstanding) {
            return outstanding.remove(bidRequest);
        }
    }

    private void keepForNextSelection(BidRequest bidRequest) {
        // The compare-and-set lets only one caller store the bid, and it skips a bid already used
        // to fill a unit.
        if (bidRequest.validBid() != null && bidRequest.taken.compareAndSet(false, true)) {
            LOGGER.debug("Bid of {} kept for the next selection", bidRequest.adapter.getAdProviderId());
            rtbAdStorageController.addAdResult(createAdUnitResult(bidRequest.adapter));
        }
    }

    /**
     * Waits for the bidders: each up to its own load timeout, or all together up to
     * {@code maxWaitMillis} when that is not negative.
     */
    private void awaitBids(List<BidRequest> bidRequests, long maxWaitMillis) throws InterruptedException {
        // Without a cap the deadline is Long.MAX_VALUE, so each wait is set by the bidder's own
        // timeout. With a 2000 ms cap and 5000 ms bidders, the first waits up to 2000 ms; if it
        // used 1500 ms, the next waits at most 500 ms, and once the deadline has passed none waits
        // at all.
        long deadline = maxWaitMillis >= 0 ? System.currentTimeMillis() + maxWaitMillis : Long.MAX_VALUE;
        for (BidRequest bidRequest : bidRequests) {
            // Each wait is counted from when the loop reaches that bidder, not from when the bids
            // were fired.
            long wait = Math.min(bidRequest.adapter.getAdapterLoadTimeoutMillis(), deadline - System.currentTimeMillis());
            if (wait <= 0 || !bidRequest.answered.await(wait, TimeUnit.MILLISECONDS)) {
                // Only the uncapped wait tells a late bidder it timed out; under the pause cap,
                // late bidders keep running and can still answer, so their bid can be picked later
                // or preloaded.
                if (maxWaitMillis < 0 && bidRequest.adapter.onAdTimeout()) {
                    LOGGER.debug("{} - bid timed out", bidRequest.adapter.getAdProviderId());
                }
            }
        }
    }

    /**
     * Returns the untaken valid bid with the highest price, or null when there is none; the strict
     * > keeps the earlier bidder on a tie, so prices 1.2, 1.5, 1.5 pick the second.
     */
    private BidRequest bestBid(List<BidRequest> bidRequests) {
        BidRequest best = null;
        for (BidRequest bidRequest : bidRequests) {
            RtbContext bid = bidRequest.taken.get() ? null : bidRequest.validBid();
            if (bid != null && (best == null || bid.getPrice() > best.validBid().getPrice())) {
                best = bidRequest;
            }
        }
        return best;
    }

    private AdSelectorResults fillWithBid(BidRequest winner, List<BidRequest> bidRequests,
                                          AdStorageController<T> adStorageController) {
        // Marked before anything else so no later pick or preload can use the same bid again.
        winner.taken.set(true);
        LOGGER.debug("Bid of {} fills the unit at {}", winner.adapter.getAdProviderId(), winner.validBid().getPrice());
        adStorageController.addAdResult(createAdUnitResult(winner.adapter));
        // The winner's own price is reported as the filling price.
        finishAuction(bidRequests, winner, winner.validBid().getPrice());
        return AdSelectorResults.FINISHED_FILL;
    }

    /**
     * Reports the result to the bidders; with preloading, loaded bids that were not used are kept
     * for the next selection and bids still out are kept when they arrive.
     */
    private void finishAuction(List<BidRequest> bidRequests, BidRequest winner, double fillingPrice) {
        // Without preloading every valid bid is reported; with preloading only the winner's is,
        // because the unused bids are kept for later.
        List<RtbContext> bids = new ArrayList<>();
        for (BidRequest bidRequest : bidRequests) {
            RtbContext bid = bidRequest.validBid();
            if (bid != null && (bidRequest == winner || !preloadable)) {
                bids.add(bid);
            }
            // Every non-winning request is listed, even refused or unanswered ones;
            // keepForNextSelection stores only those that hold a valid, untaken bid.
            if (preloadable && rtbAdStorageController != null && bidRequest != winner) {
                synchronized (outstanding) {
                    outstanding.add(bidRequest);
                }
                // Whoever takes it off the list first (this or the bid's own answer) keeps it.
                if (bidRequest.answered.getCount() == 0 && isSelectionOver(bidRequest)) {
                    keepForNextSelection(bidRequest);
                }
            }
        }
        if (rtbNotificationHandler != null) {
            // The winner's bid is null when the waterfall filled the unit or nothing did.
            rtbNotificationHandler.notifyAuctionResult(bids, winner != null ? winner.validBid() : null, fillingPrice);
        }
    }

    /**
     * Outcomes of loadWaterfallAdapter, which the waterfall loop compares against.
     */
    private static final int LOADED = 0;
    private static final int NO_FILL = 1;
    private static final int TIMED_OUT = 2;

    private int loadWaterfallAdapter(Activity activity, AdAdapter adAdapter, int requestIndex,
                                     SelectionContext selectionContext, List<BidRequest> bidRequests) throws InterruptedException {
        RequestContext.RequestContextBuilder builder = new RequestContext.RequestContextBuilder(selectionContext, requestIndex,
                getAdSelectorType().getAdUnitType());
        if (adAdapter instanceof RtbDataConsumerAdapter) {
            // A network adapter shows the ad of a bid its own network won.
            builder.isRtbDataConsumer(true);
            // When several bids come from this adapter's network, the later one in bidder order
            // overwrites the earlier one on the builder.
            for (BidRequest bidRequest : bidRequests) {
                RtbContext bid = bidRequest.validBid();
                if (bid != null && bid.getBidder() != null && adAdapter.getAdNetworkName() != null
                        && adAdapter.getAdNetworkName().equals(bid.getBidder().getNetworkId())) {
                    builder.rtbContext(bid);
                }
            }
        }
        RequestContext requestContext = builder.build();

        // Each waterfall load gets its own latch and flag, because no other code needs to see
        // them.
        CountDownLatch answered = new CountDownLatch(1);
        AtomicBoolean loaded = new AtomicBoolean(false);
        AdAdapterLoadCallback loadCallback = new AdAdapterLoadCallback() {
            @Override
            public void onAdLoaded(AdAdapter loadedAdapter) {
                loaded.set(true);
                answered.countDown();
            }

            @Override
            public void onAdLoadFailed(AdAdapter failedAdapter, AdRequestError adRequestError) {
                LOGGER.debug("{} - load failed: {}", failedAdapter.getAdProviderId(), adRequestError);
                answered.countDown();
            }
        };

        LOGGER.debug("Waterfall request {} - {}", requestIndex, adAdapter.getAdProviderId());
        // Only the load is posted to the main thread; the selection thread blocks below until it
        // answers.
        getTaskExecutorService().executeTaskOnMainThread(() -> adAdapter.loadNewAd(loadCallback, activity, requestContext));

        // Timeout 5000 ms with an extension of 2000 ms lets an adapter take up to 7000 ms before
        // onAdTimeout is tried.
        if (!answered.await(adAdapter.getAdapterLoadTimeoutMillis(), TimeUnit.MILLISECONDS)) {
            if (adapterExtendedLoadTimeoutMillis > 0) {
                LOGGER.debug("{} - extended load timeout", adAdapter.getAdProviderId());
                answered.await(adapterExtendedLoadTimeoutMillis, TimeUnit.MILLISECONDS);
            }
        }
        if (answered.getCount() > 0) {
            // The adapter answers with a TIMEOUT failure unless its own answer got there first.
            if (adAdapter.onAdTimeout()) {
                LOGGER.debug("{} - timed out", adAdapter.getAdProviderId());
                return TIMED_OUT;
            }
            // onAdTimeout returned false, so the adapter's own answer is already on its way; it
            // gets up to one more load timeout, and if it still has not answered, loaded stays
            // false and the result is NO_FILL.
            answered.await(adAdapter.getAdapterLoadTimeoutMillis(), TimeUnit.MILLISECONDS);
        }
        return loaded.get() ? LOADED : NO_FILL;
    }
}
