/*
 * Supplies the result processor for Ttftv MREC ad unit results along the same path as the
 * interstitial factory. Each get() takes a value from the storage-controller Provider, hands it to
 * AdDisplayComponentsModule, and fails if the module returns null.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdDisplayComponentsModule_ProvideTtftvMrecAdUnitResultProcessorFactory implements Factory<AdUnitResultProcessor<TtftvMrecAdUnitResult>> {
  private final Provider<AdStorageController<TtftvMrecAdUnitResult>> adStorageControllerProvider;

  public AdDisplayComponentsModule_ProvideTtftvMrecAdUnitResultProcessorFactory(Provider<AdStorageController<TtftvMrecAdUnitResult>> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public AdUnitResultProcessor<TtftvMrecAdUnitResult> get() {
    // No caching happens here: every call reaches the module method again, so any single-instance
    // behaviour has to come from the Provider or the component.
    return provideTtftvMrecAdUnitResultProcessor(adStorageControllerProvider.get());
  }

  public static AdDisplayComponentsModule_ProvideTtftvMrecAdUnitResultProcessorFactory create(Provider<AdStorageController<TtftvMrecAdUnitResult>> adStorageControllerProvider) {
    return new AdDisplayComponentsModule_ProvideTtftvMrecAdUnitResultProcessorFactory(adStorageControllerProvider);
  }

  public static AdUnitResultProcessor<TtftvMrecAdUnitResult> provideTtftvMrecAdUnitResultProcessor(AdStorageController<TtftvMrecAdUnitResult> adStorageController) {
    // A null from the module method surfaces here as a NullPointerException with this message
    // instead of reaching the caller.
    return Preconditions.checkNotNull(AdDisplayComponentsModule.provideTtftvMrecAdUnitResultProcessor(adStorageController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
