/*
 * Supplies an Interstitial by calling the static InventoryModule.provideDefaultInterstitial with a
 * Loader taken from its provider. Unlike the Companion variant, it calls the module class
 * directly.
 */
package com.ixtenix.felis.inventory.di;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.inventory.interstitial.Interstitial;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InventoryModule_ProvideDefaultInterstitialFactory implements Factory<Interstitial> {
  private final Provider<Loader> loaderProvider;

  public InventoryModule_ProvideDefaultInterstitialFactory(Provider<Loader> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  @Override
  public Interstitial get() {
    return provideDefaultInterstitial(loaderProvider.get());
  }

  /**
   * Wraps the provider without fetching from it; no Loader is requested until get() is called on
   * the returned factory.
   */
  public static InventoryModule_ProvideDefaultInterstitialFactory create(
      Provider<Loader> loaderProvider) {
    return new InventoryModule_ProvideDefaultInterstitialFactory(loaderProvider);
  }

  public static Interstitial provideDefaultInterstitial(Loader loader) {
    return Preconditions.checkNotNullFromProvides(InventoryModule.provideDefaultInterstitial(loader));
  }
}
