/*
 * Runs the two rewarded header bidding selectors on a worker thread against stub adapters, and
 * checks both which networks they ask and where each winning result ends up. NetworkAdapter
 * answers at once with a fill or a no fill and records its id in the shared asked list. Bidder
 * adds an RtbContext carrying its price, and RecordingHandler keeps what the selector reports for
 * the auction. run() starts one selection on its own thread, waits for it through awaitMain and
 * returns its result. The first test checks the order in which bids and scored adapters are asked.
 * The second checks that a preloadable selector keeps a losing bid in its own storage for one
 * later selection.
 */
package com.ixtenix.inventory.navidad.core.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.ads.rewarded.RewardedBaseAdAdapter;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdStorageController;
import com.ixtenix.inventory.navidad.ads.rewarded.hb.DefaultRewardedHbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.ads.rewarded.hb.RewardedPreloadableWaterfall01AdSelector;
import com.ixtenix.inventory.navidad.core.NavidadTestSupport;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.BaseAdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults;
import com.ixtenix.inventory.navidad.core.common.GuavaTaskExecutor;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.context.SelectorControllerContext;
import com.ixtenix.inventory.navidad.core.storage.comparators.AdUnitResultComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Header bidding: bids stand in the waterfall by price; preloadable selectors keep unused bids for the next selection. */
@RunWith(RobolectricTestRunner.class)
public class HeaderBiddingAdSelectorTest {

    /**
     * Static and synchronized because loadAd may run on executor threads; each test clears it
     * first, since it outlives test instances.
     */
    private static final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    /** A waterfall network with a score that fills or answers no fill. */
    private static class NetworkAdapter extends RewardedBaseAdAdapter {
        private final boolean fills;

        NetworkAdapter(String id, double score, boolean fills, AppServices appServices, TaskExecutorService executor) {
            super(id, "test-network", false, 1, new ArrayList<>(), appServices, executor,
                    new BaseAdAdapterCallbackDispatcher(appServices), score);
            this.fills = fills;
        }

        /**
         * Records the ask before answering, and answers synchronously within the same call.
         */
        @Override protected void loadAd(Activity activity) {
            asked.add(getAdProviderId());
            if (fills) {
                invokeAdLoaded();
            } else {
                invokeAdLoadFailed(new AdRequestError(AdAdapterLoadErrors.NO_FILL, "no fill"));
            }
        }
        @Override protected void showAd(Activity activity) { }
        @Override protected void cleanupAdapter() { }
    }

    /** A bidder that answers with a bid of the given price, or no bid when the price is negative. */
    private static class Bidder extends NetworkAdapter implements RtbAdAdapter {
        /**
         * Valid for 60 s from construction, which covers the whole test.
         */
        private final RtbContext bid = new RtbContext();

        Bidder(String id, double price, AppServices appServices, TaskExecutorService executor) {
            // A bidder has score 0 and fills only when its price is zero or more, so "no-bid" at
            // -1 also fails its load.
            super(id, 0, price >= 0, appServices, executor);
            bid.setPrice(price);
            bid.setBidderId(id);
            bid.setRtbAdAdapterId(id);
            bid.setDataValidTimestampMillis(System.currentTimeMillis() + 60_000);
        }

        /**
         * Returns no payload map; these bidders are given their prices directly.
         */
        @Override public Map<String, RtbBidderPayload> getRtbBidderPayloadMap() { return null; }
        @Override public RtbContext getRtbContext() { return bid; }
    }

    /** Keeps what the selector reports to the auction. */
    private static class RecordingHandler extends RtbNotificationHandler {
        /**
         * Each auction report adds three entries in a row: the number of bids, the winning bid and
         * the filling price.
         */
        final List<Object> reported = new ArrayList<>();

        @Override
        public void notifyAuctionResult(List<RtbContext> bids, RtbContext winner, double fillingPrice) {
            reported.add(bids.size());
            reported.add(winner);
            reported.add(fillingPrice);
        }
    }

    /**
     * startSelection blocks until the selection ends, so it runs on its own thread while awaitMain
     * polls the Future from the test thread.
     */
    private static AdSelectorResults run(AdSelector selector, Activity activity, List<AdAdapter> adapters,
                                         DefaultRewardedAdStorageController storage, AppServices appServices) throws Exception {
        // The context is for DEFAULT_REWARDED, with no second value.
        SelectorControllerContext context = new SelectorControllerContext.SelectorControllerContextBuilder(AdUnits.DEFAULT_REWARDED, null, 9L).build();
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            Future<AdSelectorResults> result = thread.submit(() ->
                    selector.startSelection(activity, null, adapters, new ArrayList<>(), storage, appServices, context));
            NavidadTestSupport.awaitMain(result::isDone);
            // A failure inside the selection comes back from get wrapped in an ExecutionException
            // and fails the test.
            return result.get();
        } finally {
            // In finally, so the worker thread is shut down even when the wait or get throws.
            thread.shutdown();
        }
    }

    @Test
    public void bidStandsByPriceBetweenWaterfallAdaptersAndWinsTheAuction() throws Exception {
        asked.clear();
        NavidadTestSupport app = new NavidadTestSupport(NavidadTestSupport.CONFIG);
        GuavaTaskExecutor executor = new GuavaTaskExecutor("test");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultRewardedAdStorageController storage = new DefaultRewardedAdStorageController();
        RecordingHandler handler = new RecordingHandler();
        Bidder bidder = new Bidder("bid-3", 3.0, app.appServices, executor);

        // The selector gets its own new storage controller; the fill is looked for in the storage
        // passed to run.
        AdSelectorResults result = run(new DefaultRewardedHbWaterfallAdSelector(new DefaultRewardedAdStorageController(),
                        executor, 30, new RtbSelectorUtil(), handler), activity,
                Arrays.asList(new NetworkAdapter("a-score-5-no-fill", 5.0, false, app.appServices, executor),
                        bidder,
                        new Bidder("no-bid", -1, app.appServices, executor),
                        new NetworkAdapter("b-score-1", 1.0, true, app.appServices, executor)),
                storage, app.appServices);

        // Trace: both bidders are asked and only bid-3 bids. The score 5 adapter is tried before
        // the bid of 3 and answers no fill, then the bid fills, so the score 1 adapter is never
        // reached.
        assertEquals(AdSelectorResults.FINISHED_FILL, result);
        // Both bidders are asked first; the 5 scored adapter goes before the bid of 3, the 1 scored one is never asked.
        assertEquals(Arrays.asList("bid-3", "no-bid", "a-score-5-no-fill"), asked);
        assertSame(bidder, storage.retrieveAdResult(new AdUnitResultComparator<>()).getAdAdapter());
        // One bid took part, bid-3 won, and it filled at its price of 3.0.
        assertEquals(Arrays.asList(1, bidder.getRtbContext(), 3.0), handler.reported);
    }

    @Test
    public void preloadableKeepsTheBidThatLostAndFillsTheNextSelectionWithIt() throws Exception {
        asked.clear();
        NavidadTestSupport app = new NavidadTestSupport(NavidadTestSupport.CONFIG);
        GuavaTaskExecutor executor = new GuavaTaskExecutor("test");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultRewardedAdStorageController rtbStorage = new DefaultRewardedAdStorageController();
        // rtbStorage is where this selector keeps bids between selections.
        RewardedPreloadableWaterfall01AdSelector selector = new RewardedPreloadableWaterfall01AdSelector(rtbStorage,
                executor, 30, new RtbSelectorUtil(), new RecordingHandler());
        Bidder bidder = new Bidder("bid-9", 9.0, app.appServices, executor);
        NetworkAdapter better = new NetworkAdapter("a-score-10", 10.0, true, app.appServices, executor);

        DefaultRewardedAdStorageController first = new DefaultRewardedAdStorageController();
        // The score 10 adapter is ranked above the bid of 9 and fills, so the bid loses and stays
        // in rtbStorage.
        assertEquals(AdSelectorResults.FINISHED_FILL, run(selector, activity, Arrays.asList(better, bidder), first, app.appServices));
        assertSame(better, first.retrieveAdResult(new AdUnitResultComparator<>()).getAdAdapter());
        assertSame(bidder, rtbStorage.retrieveAdResult(new AdUnitResultComparator<>()).getAdAdapter());

        asked.clear();
        DefaultRewardedAdStorageController second = new DefaultRewardedAdStorageController();
        assertEquals(AdSelectorResults.FINISHED_FILL, run(selector, activity,
                Collections.singletonList(new NetworkAdapter("c-score-20", 20.0, true, app.appServices, executor)),
                second, app.appServices));
        // No network is asked at all: the kept bid fills this selection, even though the only
        // adapter offered has a score of 20.
        assertEquals(Collections.emptyList(), asked);
        assertSame(bidder, second.retrieveAdResult(new AdUnitResultComparator<>()).getAdAdapter());
        // The preloaded bid is handed on once: the third selection asks the network again.
        DefaultRewardedAdStorageController third = new DefaultRewardedAdStorageController();
        // This adapter answers no fill and the kept bid is no longer there, so the third storage
        // stays empty; the selection's own result is not checked.
        run(selector, activity, Collections.singletonList(new NetworkAdapter("c-score-20", 20.0, false, app.appServices, executor)),
                third, app.appServices);
        assertEquals(Collections.singletonList("c-score-20"), asked);
        assertNull(third.retrieveAdResult(new AdUnitResultComparator<>()));
    }
}
