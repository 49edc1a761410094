/*
 * Supplies TtfTvBannerImpl instances to Dagger from four providers: coroutine scope, main
 * dispatcher, O7Ads and the activity. Unlike the other banner factories, it takes no display
 * obstructions or lifecycle. get() resolves the providers on each call and builds the object
 * through newInstance.
 */
package com.ixtenix.felis.inventory.banner;

import android.app.Activity;

import com.ixtenix.inventory.api.O7Ads;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class TtfTvBannerImpl_Factory implements Factory<TtfTvBannerImpl> {
    private final Provider<CoroutineScope> scopeProvider;

    private final Provider<CoroutineDispatcher> mainDispatcherProvider;

    private final Provider<O7Ads> o7AdsProvider;

    private final Provider<Activity> activityProvider;

    /**
     * Stores the four providers without resolving or checking them.
     */
    public TtfTvBannerImpl_Factory(Provider<CoroutineScope> scopeProvider,
            Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<O7Ads> o7AdsProvider,
            Provider<Activity> activityProvider) {
        this.scopeProvider = scopeProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.o7AdsProvider = o7AdsProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public TtfTvBannerImpl get() {
        // Resolves the four providers in order on each call and returns a new TtfTvBannerImpl. A
        // provider that throws prevents construction.
        return newInstance(scopeProvider.get(), mainDispatcherProvider.get(), o7AdsProvider.get(), activityProvider.get());
    }

    public static TtfTvBannerImpl_Factory create(Provider<CoroutineScope> scopeProvider,
            Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<O7Ads> o7AdsProvider,
            Provider<Activity> activityProvider) {
        return new TtfTvBannerImpl_Factory(scopeProvider, mainDispatcherProvider, o7AdsProvider, activityProvider);
    }

    /**
     * Builds a TtfTvBannerImpl from already-resolved values, passed positionally in constructor
     * order.
     */
    public static TtfTvBannerImpl newInstance(CoroutineScope scope,
            CoroutineDispatcher mainDispatcher, O7Ads o7Ads, Activity activity) {
        return new TtfTvBannerImpl(scope, mainDispatcher, o7Ads, activity);
    }
}
