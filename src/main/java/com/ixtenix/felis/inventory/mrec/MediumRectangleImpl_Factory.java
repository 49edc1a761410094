/*
 * Builds MediumRectangleImpl objects for Dagger by constructor injection. get() pulls a
 * CoroutineScope, the main CoroutineDispatcher, O7Ads and the Activity from their providers in
 * that order. It hands them to newInstance, which calls the constructor with no further setup.
 * create and the constructor only store the providers.
 */
package com.ixtenix.felis.inventory.mrec;

import android.app.Activity;

import com.ixtenix.inventory.api.O7Ads;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies a new MediumRectangleImpl on each get(); sharing depends on provider scoping.
 */
public final class MediumRectangleImpl_Factory implements Factory<MediumRectangleImpl> {
  /**
   * Unlike FullScreenInventoryBase, which takes a default and a main scope, the rectangle takes a
   * single scope.
   */
  private final Provider<CoroutineScope> scopeProvider;
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;
  private final Provider<O7Ads> o7AdsProvider;
  private final Provider<Activity> activityProvider;

  public MediumRectangleImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<O7Ads> o7AdsProvider,
      Provider<Activity> activityProvider) {
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.o7AdsProvider = o7AdsProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public MediumRectangleImpl get() {
    // The arguments must follow MediumRectangleImpl's constructor order: scope, dispatcher, O7Ads,
    // activity.
    return newInstance(scopeProvider.get(), mainDispatcherProvider.get(), o7AdsProvider.get(), activityProvider.get());
  }

  public static MediumRectangleImpl_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<O7Ads> o7AdsProvider,
      Provider<Activity> activityProvider) {
    return new MediumRectangleImpl_Factory(scopeProvider, mainDispatcherProvider, o7AdsProvider, activityProvider);
  }

  /**
   * Callers that already hold the four values can build one here without providers.
   */
  public static MediumRectangleImpl newInstance(CoroutineScope scope, CoroutineDispatcher mainDispatcher, O7Ads o7Ads,
      Activity activity) {
    return new MediumRectangleImpl(scope, mainDispatcher, o7Ads, activity);
  }
}
