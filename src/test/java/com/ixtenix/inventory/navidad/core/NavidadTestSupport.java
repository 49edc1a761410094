/*
 * Sets up the app side of the ad engine for tests and records what the engine tells the app. A
 * remote config service hands out a fixed JSON string and passes parsing to Util. An AppServices
 * built on that service appends each AdEvent it receives to events, and the load and show
 * callbacks append one text line per call to heard, so tests can assert on both in arrival order.
 * awaitMain pumps Robolectric's main looper until a condition holds. requestContext and
 * TestRewardedAdapter give adapters a request context and a network that answers as the test sets
 * it.
 */
package com.ixtenix.inventory.navidad.core;

import android.app.Activity;

import com.ixtenix.inventory.api.O7AdsLoadCallback;
import com.ixtenix.inventory.api.O7AdsShowCallback;
import com.ixtenix.inventory.api.configuration.Util;
import com.ixtenix.inventory.api.core.AdEvent;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.api.o7.RemoteConfigService;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.rewarded.RewardedBaseAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.BaseAdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.RequestContext;
import com.ixtenix.inventory.navidad.core.selection.context.SelectionContext;
import com.ixtenix.inventory.navidad.o7.AdConfigTranslator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** The app side of the ad engine for tests: config, analytics and app callbacks that record what they hear. */
public final class NavidadTestSupport {

    /**
     * Holds two ad units, default_video and default_interstitial, each with one selector "WF"
     * whose two lists are empty; SplashAdFlowTest turns the first unit into a splash unit by
     * replacing its exact text, so that text must stay as it is.
     */
    public static final String CONFIG = "{\"nAC\":{\"aUs\":["
            + "{\"i\":\"default_video\",\"t\":\"video\",\"dS\":{\"i\":\"best_rank\"},\"aSCs\":[{\"i\":\"WF\",\"sCs\":[],\"aACs\":[]}]},"
            + "{\"i\":\"default_interstitial\",\"t\":\"interstitial\",\"dS\":{\"i\":\"best_rank\"},\"aSCs\":[{\"i\":\"WF\",\"sCs\":[],\"aACs\":[]}]}"
            + "]}}";

    /**
     * Filled through events::add in the constructor; iterate it only while holding its lock, as
     * eventIds does, because the synchronized wrapper does not lock iteration.
     */
    public final List<AdEvent> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Tests compare its toString, so the exact wording built in loadCallback and showCallback is
     * part of their assertions.
     */
    public final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    public final AppServices appServices;

    public NavidadTestSupport(String config) {
        // getAdConfig answers null, so the config this service offers is the JSON from getConfig,
        // read through the Util-backed parse methods.
        RemoteConfigService remoteConfig = new RemoteConfigService() {
            @Override public String getConfig() { return config; }
            @Override public <T> T getAdConfig(Class<T> c) { return null; }
            @Override public <T> T deserializeJsonString(String s, Class<T> c) throws IOException { return Util.deserializeJsonString(s, c); }
            @Override public <T> T parseMapToClass(Map<String, ?> m, Class<T> c) { return Util.parseMapToClass(m, c); }
            @Override public String serializeJavaObjectAsString(Object o) throws IOException { return Util.serializeJavaObjectAsString(o); }
        };
        // The method reference events::add is the third argument, so every AdEvent that argument
        // receives ends up in events.
        appServices = new AppServices(new AdConfigTranslator(remoteConfig), null, events::add, null, null);
    }

    public List<String> eventIds() {
        List<String> ids = new ArrayList<>();
        // Holds the list's own lock while copying, so an event added from another thread cannot
        // disturb the loop.
        synchronized (events) {
            for (AdEvent event : events) {
                ids.add(event.getAdEventId());
            }
        }
        return ids;
    }

    public O7AdsLoadCallback loadCallback() {
        return new O7AdsLoadCallback() {
            // The line carries AdUnits' toString, for example "loaded " followed by the unit.
            @Override public void onAdLoaded(AdUnits adUnits) { heard.add("loaded " + adUnits); }
            @Override public void onAdLoadFailed(AdUnits adUnits) { heard.add("load failed " + adUnits); }
        };
    }

    public O7AdsShowCallback showCallback() {
        return new O7AdsShowCallback() {
            @Override public void onAdWillShow(AdUnits u, String id) { heard.add("will show " + id); }
            @Override public void onAdShown(AdUnits u, String id) { heard.add("shown " + id); }
            // Unlike the other show lines, this one carries the error text rather than the ad id,
            // as in "show failed Ad adapter null".
            @Override public void onAdShowFailed(AdUnits u, String id, String error) { heard.add("show failed " + error); }
            @Override public void onAdDismissed(AdUnits u, String id, boolean canReward) { heard.add("dismissed " + id + " reward=" + canReward); }
            @Override public void onAdClicked(AdUnits u, String id) { heard.add("clicked " + id); }
            @Override public void onOfflineAdClicked(AdUnits u) { heard.add("offline clicked"); }
        };
    }

    /** Runs the main looper until the condition holds (work done on other threads posts back to it). */
    public static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        // The 30-second deadline ends the wait without failing, which leaves the caller's next
        // assertion to report the timeout.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round first runs whatever other threads have posted to the main looper, then
            // sleeps 10 ms so they can post more.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A last drain runs anything posted by the work that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    public static RequestContext requestContext(AdUnits adUnit) {
        // Uses selector id "WF", the same as the selectors in CONFIG.
        return new RequestContext.RequestContextBuilder(new SelectionContext(1L, "WF", null, 1), 0, adUnit).build();
    }

    /** A rewarded adapter of a network whose SDK answers as the test says. */
    public static class TestRewardedAdapter extends RewardedBaseAdAdapter {
        /**
         * When true, loadAd reports a load at once; when false, it reports a NO_FILL error. shows
         * counts showAd calls, and since showAd reports nothing, the test fires the shown and
         * dismissed callbacks itself.
         */
        public boolean fill = true;
        public int shows;

        public TestRewardedAdapter(String providerId, double score, AppServices appServices, TaskExecutorService executor) {
            super(providerId, "test-network", false, 10, new ArrayList<>(), appServices, executor,
                    new BaseAdAdapterCallbackDispatcher(appServices), score);
        }

        @Override
        protected void loadAd(Activity activity) {
            if (fill) {
                invokeAdLoaded();
            } else {
                invokeAdLoadFailed(new com.ixtenix.inventory.api.adapter.errors.AdRequestError(
                        com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors.NO_FILL, "no fill"));
            }
        }

        @Override
        protected void showAd(Activity activity) {
            shows++;
        }

        @Override
        protected void cleanupAdapter() {
        }
    }
}
