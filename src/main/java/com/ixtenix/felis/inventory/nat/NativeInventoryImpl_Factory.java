/*
 * Builds NativeInventoryImpl objects for Dagger through their constructor. get() reads the scope,
 * main dispatcher, O7Ads and Activity from their providers, in that order, and forwards them to
 * newInstance. No fields are set after construction. It has the same shape as
 * MediumRectangleImpl_Factory and differs only in the type it builds.
 */
package com.ixtenix.felis.inventory.nat;

import android.app.Activity;

import com.ixtenix.inventory.api.O7Ads;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies a new NativeInventoryImpl on each get(); sharing depends on provider scoping.
 */
public final class NativeInventoryImpl_Factory implements Factory<NativeInventoryImpl> {
  private final Provider<CoroutineScope> scopeProvider;
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;
  private final Provider<O7Ads> o7AdsProvider;
  private final Provider<Activity> activityProvider;

  public NativeInventoryImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<O7Ads> o7AdsProvider,
      Provider<Activity> activityProvider) {
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.o7AdsProvider = o7AdsProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public NativeInventoryImpl get() {
    // A provider that throws stops get() before the constructor runs, so no partly built
    // NativeInventoryImpl is returned.
    return newInstance(scopeProvider.get(), mainDispatcherProvider.get(), o7AdsProvider.get(), activityProvider.get());
  }

  public static NativeInventoryImpl_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<O7Ads> o7AdsProvider,
      Provider<Activity> activityProvider) {
    return new NativeInventoryImpl_Factory(scopeProvider, mainDispatcherProvider, o7AdsProvider, activityProvider);
  }

  /**
   * Builds an instance without providers when the four values are already at hand.
   */
  public static NativeInventoryImpl newInstance(CoroutineScope scope, CoroutineDispatcher mainDispatcher, O7Ads o7Ads,
      Activity activity) {
    return new NativeInventoryImpl(scope, mainDispatcher, o7Ads, activity);
  }
}
