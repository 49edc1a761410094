/*
 * Supplies a Rewarded on demand. Each get() fetches a Loader from its provider and passes it to
 * InventoryModule.Companion.provideRewarded.
 */
package com.ixtenix.felis.inventory.di;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.inventory.rewarded.Rewarded;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InventoryModule_Companion_ProvideRewardedFactory implements Factory<Rewarded> {
  private final Provider<Loader> loaderProvider;

  public InventoryModule_Companion_ProvideRewardedFactory(Provider<Loader> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  @Override
  public Rewarded get() {
    return provideRewarded(loaderProvider.get());
  }

  public static InventoryModule_Companion_ProvideRewardedFactory create(
      Provider<Loader> loaderProvider) {
    return new InventoryModule_Companion_ProvideRewardedFactory(loaderProvider);
  }

  public static Rewarded provideRewarded(Loader loader) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null Rewarded is never returned from here.
    return Preconditions.checkNotNullFromProvides(InventoryModule.Companion.provideRewarded(loader));
  }
}
