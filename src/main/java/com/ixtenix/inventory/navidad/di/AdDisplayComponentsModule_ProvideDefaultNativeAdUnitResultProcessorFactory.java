/*
 * Builds the default native result processor on demand. The controller comes from the held
 * provider, goes through the module's static method, and the result is checked for null.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdDisplayComponentsModule_ProvideDefaultNativeAdUnitResultProcessorFactory implements Factory<AdUnitResultProcessor<DefaultNativeAdUnitResult>> {
  private final Provider<AdStorageController<DefaultNativeAdUnitResult>> adStorageControllerProvider;

  public AdDisplayComponentsModule_ProvideDefaultNativeAdUnitResultProcessorFactory(
      Provider<AdStorageController<DefaultNativeAdUnitResult>> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public AdUnitResultProcessor<DefaultNativeAdUnitResult> get() {
    // The provider is queried on every call and the module constructs a fresh
    // BaseAdUnitResultProcessor each time, so repeated get() calls here return distinct objects.
    return provideDefaultNativeAdUnitResultProcessor(adStorageControllerProvider.get());
  }

  public static AdDisplayComponentsModule_ProvideDefaultNativeAdUnitResultProcessorFactory create(
      Provider<AdStorageController<DefaultNativeAdUnitResult>> adStorageControllerProvider) {
    return new AdDisplayComponentsModule_ProvideDefaultNativeAdUnitResultProcessorFactory(adStorageControllerProvider);
  }

  /**
   * This is the static path that skips the provider. A null result from the module is turned into
   * a NullPointerException carrying the message shown.
   */
  public static AdUnitResultProcessor<DefaultNativeAdUnitResult> provideDefaultNativeAdUnitResultProcessor(
      AdStorageController<DefaultNativeAdUnitResult> adStorageController) {
    return Preconditions.checkNotNull(AdDisplayComponentsModule.provideDefaultNativeAdUnitResultProcessor(adStorageController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
