/*
 * Supplies BannerImpl instances to Dagger. It takes the same six dependencies as the adjustable
 * banner factory: coroutine scope, main dispatcher, O7Ads, activity, display obstructions and
 * lifecycle. The providers are held until get(), which resolves each one once per call and builds
 * the object through newInstance. create offers a static way to make the factory.
 */
package com.ixtenix.felis.inventory.banner;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.ixtenix.felis.legacy.DisplayObstructions;
import com.ixtenix.inventory.api.O7Ads;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class BannerImpl_Factory implements Factory<BannerImpl> {
    /**
     * Like the other provider fields, this one is stored unresolved. A null provider is only
     * detected when get() calls it.
     */
    private final Provider<CoroutineScope> scopeProvider;

    private final Provider<CoroutineDispatcher> mainDispatcherProvider;

    private final Provider<O7Ads> o7AdsProvider;

    private final Provider<Activity> activityProvider;

    private final Provider<DisplayObstructions> displayObstructionsProvider;

    private final Provider<Lifecycle> lifecycleProvider;

    /**
     * Only stores the six providers, so constructing the factory has no side effects on the
     * dependencies.
     */
    public BannerImpl_Factory(Provider<CoroutineScope> scopeProvider,
            Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<O7Ads> o7AdsProvider,
            Provider<Activity> activityProvider,
            Provider<DisplayObstructions> displayObstructionsProvider,
            Provider<Lifecycle> lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.o7AdsProvider = o7AdsProvider;
        this.activityProvider = activityProvider;
        this.displayObstructionsProvider = displayObstructionsProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public BannerImpl get() {
        // Each call resolves the providers left to right and returns a new BannerImpl. No instance
        // is kept between calls.
        return newInstance(scopeProvider.get(), mainDispatcherProvider.get(), o7AdsProvider.get(), activityProvider.get(), displayObstructionsProvider.get(), lifecycleProvider.get());
    }

    public static BannerImpl_Factory create(Provider<CoroutineScope> scopeProvider,
            Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<O7Ads> o7AdsProvider,
            Provider<Activity> activityProvider,
            Provider<DisplayObstructions> displayObstructionsProvider,
            Provider<Lifecycle> lifecycleProvider) {
        return new BannerImpl_Factory(scopeProvider, mainDispatcherProvider, o7AdsProvider, activityProvider, displayObstructionsProvider, lifecycleProvider);
    }

    /**
     * Direct construction path for already-resolved values. They are forwarded positionally to the
     * BannerImpl constructor without null checks.
     */
    public static BannerImpl newInstance(CoroutineScope scope, CoroutineDispatcher mainDispatcher,
            O7Ads o7Ads, Activity activity, DisplayObstructions displayObstructions,
            Lifecycle lifecycle) {
        return new BannerImpl(scope, mainDispatcher, o7Ads, activity, displayObstructions, lifecycle);
    }
}
