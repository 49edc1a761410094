/*
 * Supplies AdjustableBannerImpl instances to Dagger from six providers: a coroutine scope, a main
 * dispatcher, the O7Ads service, the activity, display obstructions and the lifecycle. The
 * providers are stored at construction and resolved only inside get(). get() then hands the values
 * to newInstance, which calls the AdjustableBannerImpl constructor.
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

public final class AdjustableBannerImpl_Factory implements Factory<AdjustableBannerImpl> {
    /**
     * Left unresolved until get(), like the five provider fields after it. There is no null check,
     * so a missing provider fails only at that point.
     */
    private final Provider<CoroutineScope> scopeProvider;

    private final Provider<CoroutineDispatcher> mainDispatcherProvider;

    private final Provider<O7Ads> o7AdsProvider;

    private final Provider<Activity> activityProvider;

    private final Provider<DisplayObstructions> displayObstructionsProvider;

    private final Provider<Lifecycle> lifecycleProvider;

    /**
     * Keeps the providers as given and does no other work, so building the factory never triggers
     * creation of a dependency.
     */
    public AdjustableBannerImpl_Factory(Provider<CoroutineScope> scopeProvider,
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
    public AdjustableBannerImpl get() {
        // Asks all six providers in parameter order on every call and builds a fresh
        // AdjustableBannerImpl each time. A provider that throws stops the later ones from being
        // asked.
        return newInstance(scopeProvider.get(), mainDispatcherProvider.get(), o7AdsProvider.get(), activityProvider.get(), displayObstructionsProvider.get(), lifecycleProvider.get());
    }

    public static AdjustableBannerImpl_Factory create(Provider<CoroutineScope> scopeProvider,
            Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<O7Ads> o7AdsProvider,
            Provider<Activity> activityProvider,
            Provider<DisplayObstructions> displayObstructionsProvider,
            Provider<Lifecycle> lifecycleProvider) {
        return new AdjustableBannerImpl_Factory(scopeProvider, mainDispatcherProvider, o7AdsProvider, activityProvider, displayObstructionsProvider, lifecycleProvider);
    }

    /**
     * Lets callers pass resolved values directly. The order must match the AdjustableBannerImpl
     * constructor, and nulls are passed through as they are.
     */
    public static AdjustableBannerImpl newInstance(CoroutineScope scope,
            CoroutineDispatcher mainDispatcher, O7Ads o7Ads, Activity activity,
            DisplayObstructions displayObstructions, Lifecycle lifecycle) {
        return new AdjustableBannerImpl(scope, mainDispatcher, o7Ads, activity, displayObstructions, lifecycle);
    }
}
