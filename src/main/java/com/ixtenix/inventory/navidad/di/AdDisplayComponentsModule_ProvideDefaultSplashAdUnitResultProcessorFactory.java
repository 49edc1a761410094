/*
 * Factory for the default splash result processor. It pulls the controller from its provider,
 * calls the module's static method with it, and rejects a null result.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdDisplayComponentsModule_ProvideDefaultSplashAdUnitResultProcessorFactory implements Factory<AdUnitResultProcessor<DefaultSplashAdUnitResult>> {
  private final Provider<AdStorageController<DefaultSplashAdUnitResult>> adStorageControllerProvider;

  public AdDisplayComponentsModule_ProvideDefaultSplashAdUnitResultProcessorFactory(
      Provider<AdStorageController<DefaultSplashAdUnitResult>> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public AdUnitResultProcessor<DefaultSplashAdUnitResult> get() {
    // Each invocation asks the provider for a controller and obtains a newly constructed
    // processor, because the factory itself stores nothing but the provider.
    return provideDefaultSplashAdUnitResultProcessor(adStorageControllerProvider.get());
  }

  public static AdDisplayComponentsModule_ProvideDefaultSplashAdUnitResultProcessorFactory create(
      Provider<AdStorageController<DefaultSplashAdUnitResult>> adStorageControllerProvider) {
    return new AdDisplayComponentsModule_ProvideDefaultSplashAdUnitResultProcessorFactory(adStorageControllerProvider);
  }

  public static AdUnitResultProcessor<DefaultSplashAdUnitResult> provideDefaultSplashAdUnitResultProcessor(
      AdStorageController<DefaultSplashAdUnitResult> adStorageController) {
    // This static form accepts the controller directly. Preconditions.checkNotNull throws
    // NullPointerException with the message below if the module yields null.
    return Preconditions.checkNotNull(AdDisplayComponentsModule.provideDefaultSplashAdUnitResultProcessor(adStorageController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
