/*
 * Supplies the tracker list for injection by handing the provider's Activity to the static
 * ThirdPartyAnalyticsModule.provideTrackerList and rejecting a null result.
 */
package com.ixtenix.funnetworks.pua.di;

import android.app.Activity;

import com.ixtenix.funnetworks.pua.ThirdPartyAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ThirdPartyAnalyticsModule_ProvideTrackerListFactory implements Factory<List<ThirdPartyAnalyticsTracker>> {
    private final Provider<Activity> activityProvider;

    public ThirdPartyAnalyticsModule_ProvideTrackerListFactory(Provider<Activity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public List<ThirdPartyAnalyticsTracker> get() {
        // Each call asks the provider for an Activity and builds a new list, with no caching here.
        return provideTrackerList(activityProvider.get());
    }

    public static ThirdPartyAnalyticsModule_ProvideTrackerListFactory create(Provider<Activity> activityProvider) {
        // Only stores the provider; no Activity is requested until get runs.
        return new ThirdPartyAnalyticsModule_ProvideTrackerListFactory(activityProvider);
    }

    public static List<ThirdPartyAnalyticsTracker> provideTrackerList(Activity activity) {
        // checkNotNullFromProvides throws a NullPointerException when the module method returns
        // null, so injected consumers never see a null list.
        return Preconditions.checkNotNullFromProvides(ThirdPartyAnalyticsModule.provideTrackerList(activity));
    }
}
