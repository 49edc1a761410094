/*
 * Provides the default rewarded result processor. get() takes the storage controller from the
 * stored provider and delegates to the module, whose return value is checked for null before it is
 * handed back.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdDisplayComponentsModule_ProvideDefaultRewardedAdUnitResultProcessorFactory implements Factory<AdUnitResultProcessor<DefaultRewardedAdUnitResult>> {
  private final Provider<AdStorageController<DefaultRewardedAdUnitResult>> adStorageControllerProvider;

  public AdDisplayComponentsModule_ProvideDefaultRewardedAdUnitResultProcessorFactory(
      Provider<AdStorageController<DefaultRewardedAdUnitResult>> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public AdUnitResultProcessor<DefaultRewardedAdUnitResult> get() {
    // Every call repeats the provider lookup and processor construction. This class keeps no
    // instance, so sharing one processor depends on how the factory is wrapped.
    return provideDefaultRewardedAdUnitResultProcessor(adStorageControllerProvider.get());
  }

  public static AdDisplayComponentsModule_ProvideDefaultRewardedAdUnitResultProcessorFactory create(
      Provider<AdStorageController<DefaultRewardedAdUnitResult>> adStorageControllerProvider) {
    return new AdDisplayComponentsModule_ProvideDefaultRewardedAdUnitResultProcessorFactory(adStorageControllerProvider);
  }

  public static AdUnitResultProcessor<DefaultRewardedAdUnitResult> provideDefaultRewardedAdUnitResultProcessor(
      AdStorageController<DefaultRewardedAdUnitResult> adStorageController) {
    // This takes an already resolved controller, which suits callers that hold one. A null
    // returned by the module raises NullPointerException with the stated message.
    return Preconditions.checkNotNull(AdDisplayComponentsModule.provideDefaultRewardedAdUnitResultProcessor(adStorageController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
