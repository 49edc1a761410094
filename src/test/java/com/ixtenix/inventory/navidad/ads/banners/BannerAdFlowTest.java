/*
 * Builds a DefaultBannerAdDisplayController by hand, with one storage controller shared by its
 * registry, result processor and the test, and one GuavaTaskExecutor in both executor slots. A
 * result added to the shared storage is what the display shows: before show it is the first
 * banner, and later a second addAdResult alone makes the display swap banners. The adapter's timer
 * runs in real time while the Robolectric main looper is idled by hand, so the test alternates the
 * two. Lifecycle observers are stubbed out, and hide is checked at once because it acts
 * synchronously.
 */
package com.ixtenix.inventory.navidad.ads.banners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdDisplayController;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdStorageController;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.ads.banners.ui.BannerAdContainerChoreographerImpl;
import com.ixtenix.inventory.navidad.core.NavidadTestSupport;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.BaseAdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.context.SampleAdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.GuavaTaskExecutor;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.NonFullscreenContainerDisplayStateController;
import com.ixtenix.inventory.navidad.core.display.DisplayContext;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;

import java.util.ArrayList;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: the banner is put into the app's container, replaced once its time is up, and hidden again. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdFlowTest {

    /**
     * Supplies a plain View as its ad and has nothing to clean up. The test checks the container's
     * child against that view by identity.
     */
    private static class TestBannerAdapter extends BannerBaseAdAdapter {
        final View view;

        /**
         * The last argument, 1.0, is the adapter's score, and the network name is "test-network".
         */
        TestBannerAdapter(String id, Activity activity, AppServices appServices, TaskExecutorService executor) {
            // shown 1 s, then ENDING; COMPLETED after 2 s
            super(id, "test-network", false, 10, 1, 2, new ArrayList<>(), appServices, executor,
                    new BaseAdAdapterCallbackDispatcher(appServices), 1.0);
            view = new View(activity);
            // Ties the adapter to the DEFAULT_BANNER unit, the unit the edited config declares.
            setRequestContext(NavidadTestSupport.requestContext(AdUnits.DEFAULT_BANNER));
        }

        @Override protected View getAdView() { return view; }
        @Override protected void cleanupAdapter() { }
        /**
         * The filter context carries only the network name, "test-network" from the constructor.
         */
        @Override protected SampleAdapterFilterContext getFilterContext() { return new SampleAdapterFilterContext.Builder().networkName(getAdNetworkName()).build(); }
    }

    @Test
    public void bannerIsShownReplacedWhenCompletedAndHidden() throws InterruptedException {
        // The search text must match CONFIG character for character; if it does not, replace
        // returns the config unchanged and no banner unit is declared.
        String config = NavidadTestSupport.CONFIG.replace("default_video\",\"t\":\"video\",\"dS\":{\"i\":\"best_rank\"}",
                "default_banner\",\"t\":\"banner\",\"dS\":{\"i\":\"best_rank\",\"bRLIS\":1}");
        NavidadTestSupport app = new NavidadTestSupport(config);
        // The same executor is passed twice to the display controller below, so both kinds of work
        // share its threads.
        GuavaTaskExecutor executor = new GuavaTaskExecutor("test");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        DefaultBannerAdStorageController storage = new DefaultBannerAdStorageController(app.appServices);
        // Both methods do nothing, so no lifecycle observer is ever registered with this manager.
        O7AdsNavidadObserverManager observers = new O7AdsNavidadObserverManager() {
            @Override public void addLifecycleObserver(Observer observer) { }
            @Override public void deleteLifecycleObserver(Observer observer) { }
        };
        DefaultBannerAdDisplayController display = new DefaultBannerAdDisplayController(new DefaultBannerAdDisplayRegistry(storage),
                storage, new DefaultBannerAdUnitResultProcessor(storage), executor, executor, new BannerAdContainerChoreographerImpl(),
                observers, app.appServices, AdEventUtil.getInstance(), new NonFullscreenContainerDisplayStateController());

        TestBannerAdapter first = new TestBannerAdapter("banner-1", activity, app.appServices, executor);
        DefaultBannerAdUnitResult firstResult = new DefaultBannerAdUnitResult(first);
        // The result is stored before show, so show has a banner ready.
        storage.addAdResult(firstResult);

        // show works asynchronously; the next line waits on the main looper for its effects.
        display.show(new DisplayContext(container), activity, app.showCallback());
        // Waits for the view to be attached and for the show callback to have reported banner-1.
        NavidadTestSupport.awaitMain(() -> container.getChildCount() == 1 && app.heard.contains("shown banner-1"));
        assertSame(first.view, container.getChildAt(0));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(AdUnitResultStates.DISPLAYED, firstResult.getState());

        // its time runs out: ENDING after 1 s, COMPLETED after 2 s
        long end = System.currentTimeMillis() + 8000;
        // The loop ends on COMPLETED or when the 8-second wall-clock deadline passes; the
        // assertion after it says which.
        while (firstResult.getState() != AdUnitResultStates.COMPLETED && System.currentTimeMillis() < end) {
            // the timer's thread waits in real time, the shown time is read from the device clock
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Each round gives the main looper 50 ms of its own time, then 50 ms of real time to
            // the timer thread.
            Thread.sleep(50);
        }
        assertEquals(AdUnitResultStates.COMPLETED, firstResult.getState());
        // COMPLETED comes after 2 s, so the recorded shown time must be at least 2000 ms.
        assertTrue(firstResult.getShownTimeInterval() >= 2000);

        // a new banner arrives: it replaces the finished one, which expires
        TestBannerAdapter second = new TestBannerAdapter("banner-2", activity, app.appServices, executor);
        // No new show call: storing the second result is what makes the display replace the
        // finished banner.
        storage.addAdResult(new DefaultBannerAdUnitResult(second));
        // Waits until the second view is the container's only child.
        NavidadTestSupport.awaitMain(() -> container.getChildCount() == 1 && container.getChildAt(0) == second.view);
        assertSame(second.view, container.getChildAt(0));
        assertEquals(AdUnitResultStates.EXPIRED, firstResult.getState());
        // On failure the message lists the event ids sent.
        assertTrue(app.eventIds().toString(), app.heard.contains("shown banner-2"));

        // the screen hides the banner: container hidden and emptied
        display.hide();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        // The view has been detached from the container, not only hidden.
        assertNull(second.view.getParent());
    }
}
