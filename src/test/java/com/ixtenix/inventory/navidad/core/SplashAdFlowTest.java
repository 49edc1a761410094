/*
 * Runs a splash ad through the display controller and storage by hand. One
 * DefaultSplashAdUnitResult is put straight into storage, and its adapter records each SDK call in
 * sdk instead of loading anything. The test checks the state of that result in order: a close
 * before any show leaves it READY, a show makes it DISPLAYED, and a close after the shown callback
 * makes it EXPIRED and reaches the adapter once. It then checks that a second show reports a
 * failure to the app.
 */
package com.ixtenix.inventory.navidad.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.navidad.ads.splash.SplashBaseAdAdapter;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdDisplayController;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdStorageController;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.BaseAdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.common.GuavaTaskExecutor;
import com.ixtenix.inventory.navidad.core.display.BaseAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the splash ad is shown from the storage and closed again; an ad not yet shown is kept. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdFlowTest {

    @Test
    public void splashIsShownThenClosedAndNotShownTwice() {
        // Turns the default_video unit of the shared config into default_splash of type splash;
        // the interstitial unit stays as it is.
        String config = NavidadTestSupport.CONFIG.replace("default_video\",\"t\":\"video", "default_splash\",\"t\":\"splash");
        NavidadTestSupport app = new NavidadTestSupport(config);
        GuavaTaskExecutor executor = new GuavaTaskExecutor("test");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultSplashAdStorageController storage = new DefaultSplashAdStorageController();
        // One executor serves both executor parameters, so all work runs through the same
        // GuavaTaskExecutor.
        DefaultSplashAdDisplayController display = new DefaultSplashAdDisplayController(new DefaultSplashAdDisplayRegistry(storage),
                new BaseAdUnitResultProcessor<>(storage), executor, executor, app.appServices, AdEventUtil.getInstance());
        StringBuilder sdk = new StringBuilder();
        // loadAd does nothing because the result is placed in storage directly; showAd records
        // "show " and returns a fresh View for the controller to display.
        SplashBaseAdAdapter adapter = new SplashBaseAdAdapter("splash-net", "test-network", false, 10, new ArrayList<>(),
                app.appServices, executor, new BaseAdAdapterCallbackDispatcher(app.appServices), 1.0) {
            @Override protected View showAd(Activity a) { sdk.append("show "); return new View(a); }
            @Override public void closeAd() { sdk.append("close "); }
            @Override protected void loadAd(Activity a) { }
            @Override protected void cleanupAdapter() { }
        };
        adapter.setRequestContext(NavidadTestSupport.requestContext(AdUnits.DEFAULT_SPLASH));
        DefaultSplashAdUnitResult result = new DefaultSplashAdUnitResult(adapter);
        storage.addAdResult(result);

        display.closeAd();                       // not shown yet: kept for the show
        assertEquals(AdUnitResultStates.READY, result.getState());

        display.show(activity, app.showCallback());
        assertEquals(AdUnitResultStates.DISPLAYED, result.getState());
        // showAd only records the call, so the test fires the shown callback itself; this adds
        // "shown splash-net" to heard.
        adapter.invokeAdShown();
        display.closeAd();                       // the user comes back or the splash ends
        assertEquals(AdUnitResultStates.EXPIRED, result.getState());
        // Only one "close " appears, so the close before the show never reached the adapter.
        assertEquals("show close ", sdk.toString());

        display.show(activity, app.showCallback());
        // The first show gave "will show" and "shown"; the second show, after the result expired,
        // is reported as a show failure with the error text "Ad adapter null".
        assertEquals("[will show splash-net, shown splash-net, show failed Ad adapter null]", app.heard.toString());
    }
}
