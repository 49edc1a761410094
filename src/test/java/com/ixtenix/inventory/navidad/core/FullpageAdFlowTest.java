/*
 * Loads a test rewarded adapter and stores its ad, then shows it through the default rewarded
 * display controller. app.heard records the order of callbacks, and app.eventIds() records the
 * events that were sent. The tests cover a completed video, a video closed early, no fill, a load
 * timeout followed by a late answer, and an interstitial show whose config has no display
 * strategy. Each test builds its own storage and display controller, so stored ads never carry
 * over between tests.
 */
package com.ixtenix.inventory.navidad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdDisplayController;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdStorageController;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdDisplayController;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdStorageController;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterLoadCallback;
import com.ixtenix.inventory.navidad.core.common.GuavaTaskExecutor;
import com.ixtenix.inventory.navidad.core.display.BaseAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.core.NavidadTestSupport.TestRewardedAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3 (rewarded video: loaded, shown, reward only after completion) and the show rules the
 * interstitial after the brushing timer rests on, through the engine's display controllers.
 */
@RunWith(RobolectricTestRunner.class)
public class FullpageAdFlowTest {

    /**
     * Supplies the config, the app services, the callback that records events into heard, and the
     * request contexts.
     */
    private NavidadTestSupport app;
    private GuavaTaskExecutor executor;
    private Activity activity;
    private DefaultRewardedAdStorageController rewardedStorage;
    private DefaultRewardedAdDisplayController rewardedDisplay;

    @Before
    public void setUp() {
        // The same executor is passed to the controllers twice, so all their work runs on it.
        app = new NavidadTestSupport(NavidadTestSupport.CONFIG);
        executor = new GuavaTaskExecutor("test");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rewardedStorage = new DefaultRewardedAdStorageController();
        rewardedDisplay = new DefaultRewardedAdDisplayController(new DefaultRewardedAdDisplayRegistry(rewardedStorage),
                new BaseAdUnitResultProcessor<>(rewardedStorage), executor, executor, app.appServices, AdEventUtil.getInstance());
    }

    /** Loads the adapter the way a selector does and stores its ad when it loaded. */
    private TestRewardedAdapter loadRewarded(String providerId, boolean fill) {
        // The 1.0 is the adapter's value as the selector would see it; fill decides whether its
        // load answers loaded or failed with NO_FILL.
        TestRewardedAdapter adapter = new TestRewardedAdapter(providerId, 1.0, app.appServices, executor);
        adapter.fill = fill;
        adapter.loadNewAd(new AdAdapterLoadCallback() {
            // Only a loaded ad is stored; a failed load only adds its error to heard, so storage
            // stays empty.
            @Override public void onAdLoaded(AdAdapter a) { rewardedStorage.addAdResult(new DefaultRewardedAdUnitResult((TestRewardedAdapter) a)); }
            @Override public void onAdLoadFailed(AdAdapter a, com.ixtenix.inventory.api.adapter.errors.AdRequestError e) { app.heard.add("adapter load failed " + e.getError()); }
        }, activity, NavidadTestSupport.requestContext(AdUnits.DEFAULT_REWARDED));
        return adapter;
    }

    @Test
    public void rewardedVideoIsShownAndRewardedAfterItCompletes() {
        TestRewardedAdapter adapter = loadRewarded("rv-net", true);
        assertEquals(1, rewardedStorage.getStorageSize());

        rewardedDisplay.show(activity, app.showCallback());
        assertEquals(1, adapter.shows);
        adapter.invokeAdShown();
        adapter.invokeAdCompleted();
        // The true passed to dismissed does not grant the reward by itself; it depends on the
        // completion before it, as the next test shows.
        adapter.invokeAdDismissed(true);

        assertEquals("[will show rv-net, shown rv-net, dismissed rv-net reward=true]", app.heard.toString());
        // a shown full-page ad is never shown twice
        assertEquals(AdUnitResultStates.EXPIRED, rewardedStorage.getStorage().get(0).getState());
        assertEquals(0, rewardedStorage.getStorageSize());
        assertTrue(app.eventIds().containsAll(java.util.Arrays.asList("ad-requested", "ad-loaded", "ad-retrieved", "ad-completed", "ad-dismissed")));
    }

    @Test
    public void rewardedVideoClosedBeforeItsEndGivesNoReward() {
        TestRewardedAdapter adapter = loadRewarded("rv-net", true);
        rewardedDisplay.show(activity, app.showCallback());
        adapter.invokeAdShown();
        // Without invokeAdCompleted the dismissal reports reward=false even though true is passed,
        // and the adapter can no longer reward.
        adapter.invokeAdDismissed(true);

        assertTrue(app.heard.toString(), app.heard.contains("dismissed rv-net reward=false"));
        assertFalse(adapter.canReward());
    }

    @Test
    public void noFillLeavesNothingToShowAndTheShowFails() {
        loadRewarded("rv-net", false);
        assertEquals(0, rewardedStorage.getStorageSize());
        assertTrue(app.eventIds().contains("ad-load-failed"));

        rewardedDisplay.show(activity, app.showCallback());
        // the game hears the failure and goes on without the ad
        assertEquals("[adapter load failed NO_FILL, show failed Ad adapter null]", app.heard.toString());
    }

    @Test
    public void adapterThatTimesOutReportsTimeoutOnceAndLateLoadIsIgnored() {
        TestRewardedAdapter adapter = new TestRewardedAdapter("slow-net", 1.0, app.appServices, executor) {
            // loadAd never answers, so only the timeout can end this load.
            @Override protected void loadAd(Activity a) { /* the SDK never answers */ }
        };
        adapter.loadNewAd(new AdAdapterLoadCallback() {
            @Override public void onAdLoaded(AdAdapter a) { app.heard.add("loaded"); }
            @Override public void onAdLoadFailed(AdAdapter a, com.ixtenix.inventory.api.adapter.errors.AdRequestError e) { app.heard.add("failed " + e.getError()); }
        }, activity, NavidadTestSupport.requestContext(AdUnits.DEFAULT_REWARDED));

        // onAdTimeout reports the failure and returns true; the later loaded call adds nothing to
        // heard, so the load is reported only once.
        assertTrue(adapter.onAdTimeout());
        adapter.invokeAdLoaded();
        assertEquals("[failed TIMEOUT]", app.heard.toString());
    }

    @Test
    public void interstitialWithoutDisplayStrategyInTheConfigIsNotShown() {
        // The config string is used without its display-strategy entry, so the interstitial
        // controller has no strategy to choose an ad with.
        NavidadTestSupport noStrategy = new NavidadTestSupport(NavidadTestSupport.CONFIG.replace("\"dS\":{\"i\":\"best_rank\"},", ""));
        DefaultInterstitialAdStorageController storage = new DefaultInterstitialAdStorageController();
        DefaultInterstitialAdDisplayController display = new DefaultInterstitialAdDisplayController(
                new DefaultInterstitialAdDisplayRegistry(storage), new BaseAdUnitResultProcessor<>(storage),
                executor, executor, noStrategy.appServices, AdEventUtil.getInstance());

        display.show(activity, noStrategy.showCallback());
        // The show fails before reading storage, even though the storage is empty.
        assertEquals("[show failed DisplayStrategy not available]", noStrategy.heard.toString());
    }
}
