/*
 * Checks the interstitial selector controller and the rewarded storage controller separately, each
 * against hand-made stubs. selector() gives an AdSelector that sleeps for a set time and then
 * returns a fixed result, and controller() wraps one such selector in a
 * DefaultInterstitialAdSelectorController. That controller's registry always hands back that
 * selector with no stop conditions, its adapter factory returns an empty list and its lifecycle
 * manager is a no-op. The selection tests read the outcome from the strings the load callback
 * records in app.heard and from the event ids sent. The storage test sets result states by hand
 * and reads back which result storage gives and how many it counts.
 */
package com.ixtenix.inventory.navidad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdSelectorController;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdStorageController;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdStorageController;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults;
import com.ixtenix.inventory.navidad.core.common.GuavaTaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.AtomicComponentRunningController;
import com.ixtenix.inventory.navidad.core.selection.AdSelector;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.selection.conditions.StopCondition;
import com.ixtenix.inventory.navidad.core.selection.context.SelectionContext;
import com.ixtenix.inventory.navidad.core.selection.context.SelectorControllerContext;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.core.storage.comparators.AdUnitResultComparator;
import com.ixtenix.inventory.navidad.core.NavidadTestSupport.TestRewardedAdapter;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The selection and storage rules the banner, interstitial, rewarded and splash jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SelectionAndStorageRulesTest {

    private NavidadTestSupport app;
    private GuavaTaskExecutor executor;
    private Activity activity;

    /**
     * Runs before each test, so every test starts with a fresh app, executor and activity.
     */
    @Before
    public void setUp() {
        app = new NavidadTestSupport(NavidadTestSupport.CONFIG);
        executor = new GuavaTaskExecutor("test");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A selector whose run takes the given time and ends with the given result. */
    private static AdSelector selector(long runMillis, long timeoutMillis, AdSelectorResults result) {
        // The sleep runs on whatever thread the controller starts the selection on, so a run
        // longer than timeoutMillis lets the controller's timeout decide the outcome.
        return new AdSelector() {
            @Override
            public AdSelectorResults startSelection(Activity a, NavidAdConfig.AdUnitConfig c, List<AdAdapter> adapters,
                                                    List<StopCondition> s, AdStorageController storage, AppServices services,
                                                    SelectorControllerContext context) throws InterruptedException {
                Thread.sleep(runMillis);
                return result;
            }
            @Override public AdSelectors getAdSelectorType() { return AdSelectors.INTERSTITIAL_WATERFALL; }
            @Override public long getSelectorTimeoutMillis() { return timeoutMillis; }
            @Override public String getAdSelectorId() { return "WF"; }
            // Returns null and not a list; the stop conditions here are never used.
            @Override public List<StopCondition> getActiveStopConditions(SelectionContext c, List<StopCondition> s) { return null; }
        };
    }

    /**
     * Builds a controller around the given selector and storage. The first lambda returns no
     * adapters, so the selector's result alone decides whether the load succeeds.
     */
    private DefaultInterstitialAdSelectorController controller(NavidadTestSupport app, DefaultInterstitialAdStorageController storage, AdSelector adSelector) {
        AdSelectorRegistry selectors = new AdSelectorRegistry() {
            @Override public List<AdSelector> getAdSelectors(NavidAdConfig.AdUnitConfig c, AdUnits u, com.ixtenix.inventory.navidad.core.common.TaskExecutorService t) { return Collections.singletonList(adSelector); }
            @Override public List<StopCondition> getStopConditions(NavidAdConfig.AdSelectorConfig c) { return new ArrayList<>(); }
        };
        // Both methods do nothing, so no lifecycle observer is registered.
        O7AdsNavidadObserverManager lifecycle = new O7AdsNavidadObserverManager() {
            @Override public void addLifecycleObserver(Observer o) { }
            @Override public void deleteLifecycleObserver(Observer o) { }
        };
        // The PropertyChangeSupport takes the test instance as its source bean.
        return new DefaultInterstitialAdSelectorController((c, s, t, p, a) -> new ArrayList<>(), selectors, storage,
                executor, executor, app.appServices, lifecycle, new AtomicComponentRunningController(), new PropertyChangeSupport(this));
    }

    @Test
    public void selectionThatFillsTellsTheAppTheAdLoaded() throws InterruptedException {
        // The selector returns FINISHED_FILL at once, well inside its 1000 ms timeout.
        controller(app, new DefaultInterstitialAdStorageController(), selector(0, 1000, AdSelectorResults.FINISHED_FILL))
                .startSelection(activity, app.loadCallback());
        NavidadTestSupport.awaitMain(() -> !app.heard.isEmpty());
        assertEquals("[loaded DEFAULT_INTERSTITIAL]", app.heard.toString());
        // A selection that runs sends the ad-selection-started event.
        assertTrue(app.eventIds().contains("ad-selection-started"));
    }

    @Test
    public void selectionErrorsEndInLoadFailed() throws InterruptedException {
        // no fill
        controller(app, new DefaultInterstitialAdStorageController(), selector(0, 1000, AdSelectorResults.FINISHED_NO_FILL))
                .startSelection(activity, app.loadCallback());
        // app.heard builds up across the cases in this test, so each case waits for the count to
        // grow by one.
        NavidadTestSupport.awaitMain(() -> app.heard.size() == 1);
        // selector timeout
        controller(app, new DefaultInterstitialAdStorageController(), selector(2000, 100, AdSelectorResults.FINISHED_FILL))
                .startSelection(activity, app.loadCallback());
        NavidadTestSupport.awaitMain(() -> app.heard.size() == 2);
        assertEquals("[load failed DEFAULT_INTERSTITIAL, load failed DEFAULT_INTERSTITIAL]", app.heard.toString());
        // On failure the message lists every event id sent.
        assertTrue(app.eventIds().toString(), app.eventIds().contains("ad-selector-finished"));

        // no config for the ad unit
        NavidadTestSupport noConfig = new NavidadTestSupport("{\"nAC\":{\"aUs\":[]}}");
        controller(noConfig, new DefaultInterstitialAdStorageController(), selector(0, 1000, AdSelectorResults.FINISHED_FILL))
                .startSelection(activity, noConfig.loadCallback());
        NavidadTestSupport.awaitMain(() -> !noConfig.heard.isEmpty());
        assertEquals("[load failed DEFAULT_INTERSTITIAL]", noConfig.heard.toString());
        // With no config, only ad-selection-start-failed is sent, and no selection event follows.
        assertEquals("[ad-selection-start-failed]", noConfig.eventIds().toString());
    }

    @Test
    public void storedAdIsReportedLoadedWithoutANewSelection() throws InterruptedException {
        // The storage already holds a result before the controller starts.
        DefaultInterstitialAdStorageController storage = new DefaultInterstitialAdStorageController();
        // The result has a null adapter, and its loaded states are overridden to READY only, so a
        // result in the READY state counts as already loaded.
        storage.addAdResult(new com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult(null) {
            @Override public List<AdUnitResultStates> getStorageLoadedStates() { return Collections.singletonList(AdUnitResultStates.READY); }
        });
        // The selector would answer no fill, but the stored result is enough for the load to be
        // reported as loaded.
        controller(app, storage, selector(0, 1000, AdSelectorResults.FINISHED_NO_FILL)).startSelection(activity, app.loadCallback());
        NavidadTestSupport.awaitMain(() -> !app.heard.isEmpty());
        assertEquals("[loaded DEFAULT_INTERSTITIAL]", app.heard.toString());
        // No event at all means no selection was started.
        assertTrue(app.eventIds().isEmpty());
    }

    @Test
    public void storageGivesTheBestReadyAdAndNeverAnExpiredOne() {
        // Scores 1.0, 5.0 and 9.0; the highest scored result is then marked DISPLAYED.
        DefaultRewardedAdStorageController storage = new DefaultRewardedAdStorageController();
        DefaultRewardedAdUnitResult low = new DefaultRewardedAdUnitResult(new TestRewardedAdapter("low", 1.0, app.appServices, executor));
        DefaultRewardedAdUnitResult high = new DefaultRewardedAdUnitResult(new TestRewardedAdapter("high", 5.0, app.appServices, executor));
        DefaultRewardedAdUnitResult shown = new DefaultRewardedAdUnitResult(new TestRewardedAdapter("shown", 9.0, app.appServices, executor));
        storage.addAdResult(low);
        storage.addAdResult(shown);
        storage.addAdResult(high);
        shown.setState(AdUnitResultStates.DISPLAYED);

        // "high" comes back and not the 9.0 "shown", because a DISPLAYED result is not handed out.
        assertEquals("high", storage.retrieveAdResult(new AdUnitResultComparator<>()).getAdAdapter().getAdProviderId());
        // The size counts the DISPLAYED result as well as the two ready ones.
        assertEquals(3, storage.getStorageSize());
        // all three come from the same network, which counts against that network's storage share
        assertEquals(3, storage.getStorageSizeForAdapter(low.getAdAdapter()));

        high.setState(AdUnitResultStates.EXPIRED);
        low.setState(AdUnitResultStates.EXPIRED);
        // the displayed ad is the only one left; expired results are filtered out
        assertEquals("[shown:DISPLAYED]", storage.retrieveAdResults(new AdUnitResultComparator<>()).toString());
        assertEquals(1, storage.getStorageSize());

        // a completed ad expires once the next one is displayed
        shown.setState(AdUnitResultStates.COMPLETED);
        DefaultRewardedAdUnitResult next = new DefaultRewardedAdUnitResult(new TestRewardedAdapter("next", 1.0, app.appServices, executor));
        storage.addAdResult(next);
        next.setState(AdUnitResultStates.DISPLAYED);
        // setState is followed by an explicit onUpdateAdUnitResult so that storage reacts to the
        // newly displayed result.
        storage.onUpdateAdUnitResult(next);
        assertEquals(AdUnitResultStates.EXPIRED, shown.getState());

        DefaultRewardedAdStorageController empty = new DefaultRewardedAdStorageController();
        // An empty storage returns null and throws nothing.
        assertNull(empty.retrieveAdResult(new AdUnitResultComparator<>()));
    }
}
