/*
 * Builds the result processor for Ttftv interstitial ad unit results on request. get() pulls a
 * storage controller from the held Provider and passes it to the static provide method. That
 * method delegates to AdDisplayComponentsModule and rejects a null return.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdDisplayComponentsModule_ProvideTtftvInterstitialAdUnitResultProcessorFactory implements Factory<AdUnitResultProcessor<TtftvInterstitialAdUnitResult>> {
  /**
   * Read once per get() call, so whether successive processors share one storage controller
   * depends on how this Provider was built; this class caches nothing.
   */
  private final Provider<AdStorageController<TtftvInterstitialAdUnitResult>> adStorageControllerProvider;

  public AdDisplayComponentsModule_ProvideTtftvInterstitialAdUnitResultProcessorFactory(Provider<AdStorageController<TtftvInterstitialAdUnitResult>> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public AdUnitResultProcessor<TtftvInterstitialAdUnitResult> get() {
    return provideTtftvInterstitialAdUnitResultProcessor(adStorageControllerProvider.get());
  }

  public static AdDisplayComponentsModule_ProvideTtftvInterstitialAdUnitResultProcessorFactory create(Provider<AdStorageController<TtftvInterstitialAdUnitResult>> adStorageControllerProvider) {
    // Equivalent to calling the constructor; the static form lets callers build the factory from a
    // Provider alone.
    return new AdDisplayComponentsModule_ProvideTtftvInterstitialAdUnitResultProcessorFactory(adStorageControllerProvider);
  }

  public static AdUnitResultProcessor<TtftvInterstitialAdUnitResult> provideTtftvInterstitialAdUnitResultProcessor(AdStorageController<TtftvInterstitialAdUnitResult> adStorageController) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // method returns null, so a caller never receives null.
    return Preconditions.checkNotNull(AdDisplayComponentsModule.provideTtftvInterstitialAdUnitResultProcessor(adStorageController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
