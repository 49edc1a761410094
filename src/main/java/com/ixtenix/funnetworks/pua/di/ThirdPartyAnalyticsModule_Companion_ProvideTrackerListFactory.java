/*
 * Supplies the tracker list for injection by passing the Activity from its provider to the
 * companion object's provideTrackerList and rejecting a null result.
 */
package com.ixtenix.funnetworks.pua.di;

import android.app.Activity;

import com.ixtenix.funnetworks.pua.ThirdPartyAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ThirdPartyAnalyticsModule_Companion_ProvideTrackerListFactory implements Factory<List<ThirdPartyAnalyticsTracker>> {
    private final Provider<Activity> activityProvider;

    public ThirdPartyAnalyticsModule_Companion_ProvideTrackerListFactory(Provider<Activity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public List<ThirdPartyAnalyticsTracker> get() {
        // Each call fetches an Activity and asks for a new list; nothing is cached in this class.
        return provideTrackerList(activityProvider.get());
    }

    public static ThirdPartyAnalyticsModule_Companion_ProvideTrackerListFactory create(Provider<Activity> activityProvider) {
        // Only wraps the provider, so no Activity is requested until get runs.
        return new ThirdPartyAnalyticsModule_Companion_ProvideTrackerListFactory(activityProvider);
    }

    public static List<ThirdPartyAnalyticsTracker> provideTrackerList(Activity activity) {
        // checkNotNullFromProvides throws a NullPointerException if the companion method returns
        // null, so consumers never receive a null list.
        return Preconditions.checkNotNullFromProvides(ThirdPartyAnalyticsModule.Companion.provideTrackerList(activity));
    }
}
