/*
 * Checks the failure path of the fullscreen interstitial video and rewarded adapters: a placement
 * that is missing or empty fails the load with OTHER, and a show after that failed load reports
 * AD_NOT_READY. Every callback appends a word to events, so one list assertion checks both the
 * order of the callbacks and that no others fired, such as loaded, shown or closed.
 */
package com.ixtenix.inventory.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixtenix.inventory.adapters.interstitial.HuaweiInterstitialVideoFactory;
import com.ixtenix.inventory.adapters.rewarded.HuaweiRewardedFactory;
import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuaweiFullscreenAdaptersTest {

    /**
     * Both proxies in a test report into this one list, so the expected list interleaves their
     * callbacks in call order.
     */
    private final List<String> events = new ArrayList<>();
    private final AdProviderProxyCallback callback = new AdProviderProxyCallback() {
        @Override public void adLoaded() { events.add("loaded"); }
        @Override public void adLoadFailed(AdRequestError error) { events.add("loadFailed:" + error.getError()); }
        @Override public void adShowFailed(AdShowError error) { events.add("showFailed:" + error.getError()); }
        @Override public void adClicked() { events.add("clicked"); }
        @Override public void adShown() { events.add("shown"); }
        @Override public void adImpression() { events.add("impression"); }
        @Override public void adRewarded() { events.add("rewarded"); }
        @Override public void adClosed() { events.add("closed"); }
    };

    private Activity activity;

    @Before
    public void setUp() {
        // A fully set-up activity gives setup, load and show a context, and gives the last
        // assertion a content view to inspect.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A null id leaves the "placement" key out, while "" stores an empty value, so the test covers
     * both an absent and an empty placement.
     */
    private static Map<String, String> placement(String id) {
        Map<String, String> placements = new HashMap<>();
        if (id != null) {
            placements.put("placement", id);
        }
        return placements;
    }

    /**
     * setup must come before load; idling the main looper runs the work that load posts, so the
     * load outcome is in events before show is called.
     */
    private FullpageAdProviderProxy loaded(FullpageAdProviderProxy proxy) {
        proxy.setup(activity);
        proxy.load(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        return proxy;
    }

    @Test
    public void noPlacementIsLoadFailureAndShowBeforeLoadIsNotReady() {
        FullpageAdProviderProxy interstitial = loaded((FullpageAdProviderProxy) new HuaweiInterstitialVideoFactory()
                .create(placement(null), Collections.emptyMap(), false));
        interstitial.show(activity);
        FullpageAdProviderProxy rewarded = loaded((FullpageAdProviderProxy) new HuaweiRewardedFactory()
                .create(placement(""), Collections.emptyMap(), false));
        rewarded.show(activity);
        // Each proxy contributes its load failure and then its show failure, with the
        // interstitial's pair first because it was loaded and shown first.
        assertEquals(Arrays.asList("loadFailed:OTHER", "showFailed:AD_NOT_READY",
                "loadFailed:OTHER", "showFailed:AD_NOT_READY"), events);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The failed shows must not have added ad views to the activity's content; at most one
        // child is allowed there.
        assertTrue(content.getChildCount() <= 1);
    }
}
