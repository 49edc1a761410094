/*
 * Tests the rewarded waterfall selector with scripted adapters that fill, report no fill or stay
 * silent, each recording its id in the shared `asked` list when asked to load. `run` drives
 * `startSelection` on its own thread and waits through `NavidadTestSupport.awaitMain` until the
 * future is done. The tests then check three things: the selection outcome, the order in which
 * adapters were asked, and what ended up in the storage controller.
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
import com.ixtenix.inventory.navidad.ads.rewarded.RewardedBaseAdAdapter;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdStorageController;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.NavidadTestSupport;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.BaseAdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults;
import com.ixtenix.inventory.navidad.core.common.GuavaTaskExecutor;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.conditions.StopCondition;
import com.ixtenix.inventory.navidad.core.selection.conditions.StorageFullCondition;
import com.ixtenix.inventory.navidad.core.selection.context.SelectorControllerContext;
import com.ixtenix.inventory.navidad.core.storage.comparators.AdUnitResultComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The waterfall asks the adapters in order and keeps the first fill; no fill and timeouts pass the turn on. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallAdSelectorTest {

    /**
     * Static, so it outlives a single test; each test clears it before use. It is synchronized
     * because `loadAd` may be called from threads other than the test thread.
     */
    private static final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    /** A network that fills, answers no fill, or never answers (then its 1 s load timeout runs out). */
    private static class NetworkAdapter extends RewardedBaseAdAdapter {
        /**
         * "fill" calls `invokeAdLoaded` and "no-fill" reports `NO_FILL`. Any other value, such as
         * "silent", answers nothing, so the selector can only move on once the adapter's load
         * timeout ends.
         */
        private final String answer;

        NetworkAdapter(String id, String answer, AppServices appServices, TaskExecutorService executor) {
            // Every instance passes the same fixed arguments, so adapters differ only by id and
            // answer.
            super(id, "test-network", false, 1, new ArrayList<>(), appServices, executor,
                    new BaseAdAdapterCallbackDispatcher(appServices), 1.0);
            this.answer = answer;
        }

        @Override protected void loadAd(Activity activity) {
            // Recorded before answering, so silent adapters also appear in `asked`, in the order
            // the selector reached them.
            asked.add(getAdProviderId());
            if (answer.equals("fill")) {
                invokeAdLoaded();
            } else if (answer.equals("no-fill")) {
                invokeAdLoadFailed(new AdRequestError(AdAdapterLoadErrors.NO_FILL, "no fill"));
            }
        }
        @Override protected void showAd(Activity activity) { }
        @Override protected void cleanupAdapter() { }
    }

    private static AdSelectorResults run(AdSelector selector, Activity activity, List<AdAdapter> adapters, List<StopCondition> stops,
                                         DefaultRewardedAdStorageController storage, AppServices appServices) throws Exception {
        // Each run builds its own context for the default rewarded ad unit.
        SelectorControllerContext context = new SelectorControllerContext.SelectorControllerContextBuilder(AdUnits.DEFAULT_REWARDED, null, 7L).build();
        // `startSelection` returns its outcome directly, so it runs on a separate thread while the
        // test thread waits for it.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            Future<AdSelectorResults> result = thread.submit(() ->
                    selector.startSelection(activity, null, adapters, stops, storage, appServices, context));
            NavidadTestSupport.awaitMain(result::isDone);
            // `Future.get` rethrows any exception from the selection wrapped in an
            // `ExecutionException`, which fails the test.
            return result.get();
        } finally {
            // Each run creates its own executor and shuts it down, even when waiting or `get`
            // throws.
            thread.shutdown();
        }
    }

    @Test
    public void firstAdapterThatLoadsFillsAfterNoFillAndTimeout() throws Exception {
        asked.clear();
        NavidadTestSupport app = new NavidadTestSupport(NavidadTestSupport.CONFIG);
        GuavaTaskExecutor executor = new GuavaTaskExecutor("test");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultRewardedAdStorageController storage = new DefaultRewardedAdStorageController();
        NetworkAdapter filler = new NetworkAdapter("c-fill", "fill", app.appServices, executor);
        // The order is no fill, silent, fill, fill. The fourth adapter must never be asked,
        // because the fill from "c-fill" ends the waterfall.
        List<AdAdapter> adapters = Arrays.asList(
                new NetworkAdapter("a-no-fill", "no-fill", app.appServices, executor),
                new NetworkAdapter("b-silent", "silent", app.appServices, executor),
                filler,
                new NetworkAdapter("d-fill", "fill", app.appServices, executor));

        AdSelectorResults result = run(new DefaultRewardedWaterfallAdSelector(executor, 30), activity, adapters,
                new ArrayList<>(), storage, app.appServices);

        assertEquals(AdSelectorResults.FINISHED_FILL, result);
        // "b-silent" sits before the filler, so the selector must pass its timeout before asking
        // "c-fill".
        assertEquals(Arrays.asList("a-no-fill", "b-silent", "c-fill"), asked);
        DefaultRewardedAdUnitResult stored = storage.retrieveAdResult(new AdUnitResultComparator<>());
        assertSame(filler, stored.getAdAdapter());
        // Exactly one stored result shows that only the first fill is kept.
        assertEquals(1, storage.getStorage().size());
        // "c-fill" is third in the list and its request index is expected to be 2.
        assertEquals(2, filler.getRequestContext().getRequestIndex());
    }

    @Test
    public void noFillEndsAsTimeoutOrNoFillAndFullStorageAsksNobody() throws Exception {
        asked.clear();
        NavidadTestSupport app = new NavidadTestSupport(NavidadTestSupport.CONFIG);
        GuavaTaskExecutor executor = new GuavaTaskExecutor("test");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultRewardedAdStorageController storage = new DefaultRewardedAdStorageController();
        DefaultRewardedWaterfallAdSelector selector = new DefaultRewardedWaterfallAdSelector(executor, 30);

        // A list whose last adapter is silent is expected to end as a timeout. A list holding only
        // a no-fill adapter, on the next line, ends as no fill.
        assertEquals(AdSelectorResults.FINISHED_TIMEOUT, run(selector, activity, Arrays.asList(
                new NetworkAdapter("a-no-fill", "no-fill", app.appServices, executor),
                new NetworkAdapter("b-silent", "silent", app.appServices, executor)), new ArrayList<>(), storage, app.appServices));
        assertEquals(AdSelectorResults.FINISHED_NO_FILL, run(selector, activity, Collections.singletonList(
                new NetworkAdapter("a-no-fill", "no-fill", app.appServices, executor)), new ArrayList<>(), storage, app.appServices));
        // Neither run stored anything.
        assertNull(storage.retrieveAdResult(new AdUnitResultComparator<>()));

        // A result is stored by hand so that `StorageFullCondition` has something to find before
        // the run starts.
        storage.addAdResult(new DefaultRewardedAdUnitResult(new NetworkAdapter("kept", "fill", app.appServices, executor)));
        // Cleared here so the check below sees only the third run.
        asked.clear();
        assertEquals(AdSelectorResults.FINISHED_FILL, run(selector, activity, Collections.singletonList(
                new NetworkAdapter("x-fill", "fill", app.appServices, executor)),
                Collections.singletonList(new StorageFullCondition()), storage, app.appServices));
        // The run reports a fill without asking "x-fill" at all.
        assertEquals(Collections.emptyList(), asked);
    }
}
