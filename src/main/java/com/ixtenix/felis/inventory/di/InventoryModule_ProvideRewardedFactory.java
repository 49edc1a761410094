/*
 * Supplies a Rewarded from the static InventoryModule.provideRewarded, feeding it a Loader fetched
 * from the stored provider on every get() call.
 */
package com.ixtenix.felis.inventory.di;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.inventory.rewarded.Rewarded;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InventoryModule_ProvideRewardedFactory implements Factory<Rewarded> {
  private final Provider<Loader> loaderProvider;

  public InventoryModule_ProvideRewardedFactory(Provider<Loader> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  @Override
  public Rewarded get() {
    return provideRewarded(loaderProvider.get());
  }

  public static InventoryModule_ProvideRewardedFactory create(Provider<Loader> loaderProvider) {
    return new InventoryModule_ProvideRewardedFactory(loaderProvider);
  }

  public static Rewarded provideRewarded(Loader loader) {
    // A null from the module method raises a NullPointerException here instead of being returned
    // to the caller.
    return Preconditions.checkNotNullFromProvides(InventoryModule.provideRewarded(loader));
  }
}
