package com.ixtenix.funnetworks.pua;

import android.app.Activity;

import com.appsflyer.AppsFlyerProperties;
import com.ixtenix.funnetworks.pua.di.ThirdPartyAnalyticsModule_ProvideTrackerListFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The manager as the Dagger factories build it, over the module's tracker list (AppsFlyer's SDK,
 * given no dev key): the user stays anonymous to the SDK while the regulation checks fail (no age
 * given). (Events and the stop can't run on the JVM: the SDK's paths there need the optional
 * com.appsflyer.lvl classes, which HotSpot's verifier loads and ART's does not.)
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAnalyticsTest {

    @Test
    public void theAppsFlyerTrackerKeepsAUserWhoseChecksFailAnonymous() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdPartyAnalyticsManager manager = ThirdPartyAnalyticsManagerImpl_Factory.create(() -> activity,
                ThirdPartyAnalyticsModule_ProvideTrackerListFactory.create(() -> activity)).get();

        manager.startTracking();
        assertTrue(AppsFlyerProperties.getInstance().getBoolean(AppsFlyerProperties.DEVICE_TRACKING_DISABLED, false));
    }
}
