/*
 * Supplies an Interstitial on demand. Each get() asks the stored Loader provider for a Loader,
 * hands it to InventoryModule.Companion.provideDefaultInterstitial, and rejects a null result
 * before returning it.
 */
package com.ixtenix.felis.inventory.di;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.inventory.interstitial.Interstitial;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InventoryModule_Companion_ProvideDefaultInterstitialFactory implements Factory<Interstitial> {
  /**
   * Held as a provider rather than as a Loader, so a Loader is fetched only when get() runs, once
   * per call.
   */
  private final Provider<Loader> loaderProvider;

  public InventoryModule_Companion_ProvideDefaultInterstitialFactory(
      Provider<Loader> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  @Override
  public Interstitial get() {
    return provideDefaultInterstitial(loaderProvider.get());
  }

  public static InventoryModule_Companion_ProvideDefaultInterstitialFactory create(
      Provider<Loader> loaderProvider) {
    return new InventoryModule_Companion_ProvideDefaultInterstitialFactory(loaderProvider);
  }

  public static Interstitial provideDefaultInterstitial(Loader loader) {
    return Preconditions.checkNotNullFromProvides(InventoryModule.Companion.provideDefaultInterstitial(loader));
  }
}
