/*
 * Provider-backed factory that builds a DeepLinkFactory from a Context. get pulls a Context from
 * the stored provider on each call and passes it to newInstance, so every call yields a new
 * DeepLinkFactory.
 */
package com.ixtenix.felis.navigation.factory;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationContextFactory implements Factory<DeepLinkFactory> {
  private final Provider<Context> contextProvider;

  public NavigationContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Static path for building without a provider; get delegates here.
   */
  public static DeepLinkFactory newInstance(Context context) {
    return new DeepLinkFactory(context);
  }

  public static NavigationContextFactory create(Provider<Context> contextProvider) {
    return new NavigationContextFactory(contextProvider);
  }

  @Override
  public DeepLinkFactory get() {
    return newInstance(contextProvider.get());
  }
}
