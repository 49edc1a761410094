/*
 * Builds ThirdPartyAnalyticsManagerImpl instances for dependency injection by pulling a Context
 * and a tracker list from its two stored providers each time get is called.
 */
package com.ixtenix.funnetworks.pua;

import android.content.Context;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class ThirdPartyAnalyticsManagerImpl_Factory implements Factory<ThirdPartyAnalyticsManagerImpl> {
    private final Provider<Context> contextProvider;
    private final Provider<List<ThirdPartyAnalyticsTracker>> trackersProvider;

    public ThirdPartyAnalyticsManagerImpl_Factory(Provider<Context> contextProvider, Provider<List<ThirdPartyAnalyticsTracker>> trackersProvider) {
        this.contextProvider = contextProvider;
        this.trackersProvider = trackersProvider;
    }

    @Override
    public ThirdPartyAnalyticsManagerImpl get() {
        // Both providers are queried on every call, so each call yields a new manager unless the
        // providers themselves cache their values.
        return newInstance(contextProvider.get(), trackersProvider.get());
    }

    public static ThirdPartyAnalyticsManagerImpl_Factory create(Provider<Context> contextProvider, Provider<List<ThirdPartyAnalyticsTracker>> trackersProvider) {
        return new ThirdPartyAnalyticsManagerImpl_Factory(contextProvider, trackersProvider);
    }

    /**
     * Lets callers that already hold a Context and tracker list build the manager directly,
     * without going through providers.
     */
    public static ThirdPartyAnalyticsManagerImpl newInstance(Context context, List<ThirdPartyAnalyticsTracker> trackers) {
        return new ThirdPartyAnalyticsManagerImpl(context, trackers);
    }
}
