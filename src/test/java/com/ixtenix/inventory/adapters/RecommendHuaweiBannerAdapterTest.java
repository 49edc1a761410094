/*
 * Checks the banner adapter that RecommendHuaweiBannerFactory creates. A banner with a placement
 * loads, shows a container that holds the banner view, reports a click on that view's first child,
 * and hides and empties itself on event 1134, then becomes visible again on event 1133. A missing
 * placement fails the load with OTHER. The banner size is FIT_PARENT under the default
 * configuration and NORMAL in landscape.
 */
package com.ixtenix.inventory.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.inventory.adapters.banner.RecommendHuaweiBannerFactory;
import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;
import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.api.core.BannerAdSizes;
import com.ixtenix.talkingfriends.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RecommendHuaweiBannerAdapterTest {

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

    /**
     * Shared load path: it checks that the factory reports BANNER, puts the placement into the map
     * even when it is null, then runs setup, load and a looper idle so the load callback has fired
     * before the proxy is returned.
     */
    private BannerAdProviderProxy loadedBanner(Activity activity, String placementId) {
        RecommendHuaweiBannerFactory factory = new RecommendHuaweiBannerFactory();
        assertEquals(AdTypes.BANNER, factory.getAdType());
        Map<String, String> placements = new HashMap<>();
        // HashMap accepts a null value, so with a null id the adapter sees the "placement" key
        // present but empty of a value, unlike the fullscreen test where the key is left out.
        placements.put("placement", placementId);
        BannerAdProviderProxy banner = (BannerAdProviderProxy) factory.create(placements, Collections.emptyMap(), false);
        banner.setup(activity);
        banner.load(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    @Test
    public void bannerShowsItsViewAndHidesOnTheBannerHideEvent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdProviderProxy banner = loadedBanner(activity, "banner-1");
        // show returns a container, not the ad view itself; the banner view is the container's
        // first child, and its own first child is what takes the click.
        ViewGroup view = (ViewGroup) banner.show();
        assertEquals(View.VISIBLE, view.getVisibility());
        ViewGroup bannerView = (ViewGroup) view.getChildAt(0);
        // performClick runs the click listener at once, which is what adds "clicked" to events.
        bannerView.getChildAt(0).performClick();
        assertEquals(BannerAdSizes.FIT_PARENT, banner.getBannerSize(activity));

        // The assertions follow fireEvent with no looper idle, so the adapter's handler must react
        // during the fireEvent call itself: 1134 sets the container to GONE and removes its
        // children, and 1133 makes it visible again.
        EventBus.getInstance().fireEvent(1134);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, view.getChildCount());
        EventBus.getInstance().fireEvent(1133);
        assertEquals(View.VISIBLE, view.getVisibility());
        // A second show hands back the same container object and reports shown again, which is the
        // second "shown" in the expected list.
        assertSame(view, banner.show());
        // Expected order: one load, the first show, the click, and the second show, with no
        // failure or close.
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "shown"), events);
    }

    @Test
    @Config(qualifiers = "land")
    public void noPlacementFailsTheLoadAndLandscapeUsesTheNormalSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdProviderProxy banner = loadedBanner(activity, null);
        // The null placement gives a load failure with OTHER as the only callback.
        assertEquals(Collections.singletonList("loadFailed:OTHER"), events);
        assertEquals(BannerAdSizes.NORMAL, banner.getBannerSize(activity));
    }
}
