/*
 * Assembles the Set of FullScreenInventoryInternal from two Interstitial values and one Rewarded
 * through the static InventoryModule.provideFullScreenInventoryInternalSet. Each get() fetches
 * fresh values from the three stored providers in argument order. The result then passes a null
 * check that throws a NullPointerException if the set is null.
 */
package com.ixtenix.felis.inventory.di;

import com.ixtenix.felis.inventory.FullScreenInventoryInternal;
import com.ixtenix.felis.inventory.interstitial.Interstitial;
import com.ixtenix.felis.inventory.rewarded.Rewarded;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class InventoryModule_ProvideFullScreenInventoryInternalSetFactory implements Factory<Set<FullScreenInventoryInternal>> {
  private final Provider<Interstitial> interstitialProvider;

  /**
   * Shares its type with interstitialProvider, so only the constructor's parameter order decides
   * which Interstitial fills the ttfTv slot; callers must pass them in that order.
   */
  private final Provider<Interstitial> ttfTvInterstitialProvider;

  private final Provider<Rewarded> rewardedProvider;

  public InventoryModule_ProvideFullScreenInventoryInternalSetFactory(
      Provider<Interstitial> interstitialProvider,
      Provider<Interstitial> ttfTvInterstitialProvider, Provider<Rewarded> rewardedProvider) {
    this.interstitialProvider = interstitialProvider;
    this.ttfTvInterstitialProvider = ttfTvInterstitialProvider;
    this.rewardedProvider = rewardedProvider;
  }

  @Override
  public Set<FullScreenInventoryInternal> get() {
    return provideFullScreenInventoryInternalSet(interstitialProvider.get(), ttfTvInterstitialProvider.get(), rewardedProvider.get());
  }

  public static InventoryModule_ProvideFullScreenInventoryInternalSetFactory create(
      Provider<Interstitial> interstitialProvider,
      Provider<Interstitial> ttfTvInterstitialProvider, Provider<Rewarded> rewardedProvider) {
    return new InventoryModule_ProvideFullScreenInventoryInternalSetFactory(interstitialProvider, ttfTvInterstitialProvider, rewardedProvider);
  }

  /**
   * Entry point for callers that already hold the three instances and do not need providers; the
   * null check is the same as in get().
   */
  public static Set<FullScreenInventoryInternal> provideFullScreenInventoryInternalSet(
      Interstitial interstitial, Interstitial ttfTvInterstitial, Rewarded rewarded) {
    return Preconditions.checkNotNullFromProvides(InventoryModule.provideFullScreenInventoryInternalSet(interstitial, ttfTvInterstitial, rewarded));
  }
}
