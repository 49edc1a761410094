/*
 * Builds NavigationImpl from three providers: the activity, a DeepLinkFactory and a
 * ResultController. create and the constructor only store the providers. Each get asks every
 * provider for a value and passes the three to newInstance, which calls the NavigationImpl
 * constructor directly. Nothing is cached here, so whether the pieces are shared depends on the
 * providers given.
 */
package com.ixtenix.felis.navigation.factory;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.navigation.impl.NavigationImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationImplFactory implements Factory<NavigationImpl> {
  private final Provider<FragmentActivity> activityProvider;

  private final Provider<DeepLinkFactory> navigationContextProvider;

  private final Provider<ResultController> policyProvider;

  public NavigationImplFactory(
      Provider<FragmentActivity> activityProvider,
      Provider<DeepLinkFactory> navigationContextProvider,
      Provider<ResultController> policyProvider) {
    this.activityProvider = activityProvider;
    this.navigationContextProvider = navigationContextProvider;
    this.policyProvider = policyProvider;
  }

  public static NavigationImplFactory create(
      Provider<FragmentActivity> activityProvider,
      Provider<DeepLinkFactory> navigationContextProvider,
      Provider<ResultController> policyProvider) {
    return new NavigationImplFactory(activityProvider, navigationContextProvider, policyProvider);
  }

  public static NavigationImpl newInstance(
      FragmentActivity activity, DeepLinkFactory navigationContext, ResultController policy) {
    return new NavigationImpl(activity, navigationContext, policy);
  }

  @Override
  public NavigationImpl get() {
    // Providers are queried in argument order: activity, then DeepLinkFactory, then
    // ResultController; if any of them throws, the build stops there.
    return newInstance(
        activityProvider.get(), navigationContextProvider.get(), policyProvider.get());
  }
}
