/*
 * Factory for the default interstitial result-processor binding. get() resolves the storage
 * controller from its provider, passes it to the module's static method, and null-checks the
 * result before returning it.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdDisplayComponentsModule_ProvideDefaultInterstitialAdUnitResultProcessorFactory implements Factory<AdUnitResultProcessor<DefaultInterstitialAdUnitResult>> {
  private final Provider<AdStorageController<DefaultInterstitialAdUnitResult>> adStorageControllerProvider;

  public AdDisplayComponentsModule_ProvideDefaultInterstitialAdUnitResultProcessorFactory(
      Provider<AdStorageController<DefaultInterstitialAdUnitResult>> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public AdUnitResultProcessor<DefaultInterstitialAdUnitResult> get() {
    // Nothing is cached here. Each call fetches the controller again and the module builds a new
    // processor, so any single-instance behaviour must come from outside this class.
    return provideDefaultInterstitialAdUnitResultProcessor(adStorageControllerProvider.get());
  }

  public static AdDisplayComponentsModule_ProvideDefaultInterstitialAdUnitResultProcessorFactory create(
      Provider<AdStorageController<DefaultInterstitialAdUnitResult>> adStorageControllerProvider) {
    return new AdDisplayComponentsModule_ProvideDefaultInterstitialAdUnitResultProcessorFactory(adStorageControllerProvider);
  }

  /**
   * This can also be called directly with a ready controller. If the module method returns null,
   * NullPointerException is thrown with the message below instead of a null processor being
   * returned.
   */
  public static AdUnitResultProcessor<DefaultInterstitialAdUnitResult> provideDefaultInterstitialAdUnitResultProcessor(
      AdStorageController<DefaultInterstitialAdUnitResult> adStorageController) {
    return Preconditions.checkNotNull(AdDisplayComponentsModule.provideDefaultInterstitialAdUnitResultProcessor(adStorageController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
