/*
 * Builds the set of FullScreenInventoryInternal entries from two Interstitial instances and one
 * Rewarded. get() pulls one value from each of the three providers and passes them to
 * InventoryModule.Companion.provideFullScreenInventoryInternalSet. It then checks that the
 * returned set is not null. The static create and provide methods offer the same path, one taking
 * providers and the other ready instances.
 */
package com.ixtenix.felis.inventory.di;

import com.ixtenix.felis.inventory.FullScreenInventoryInternal;
import com.ixtenix.felis.inventory.interstitial.Interstitial;
import com.ixtenix.felis.inventory.rewarded.Rewarded;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class InventoryModule_Companion_ProvideFullScreenInventoryInternalSetFactory implements Factory<Set<FullScreenInventoryInternal>> {
  private final Provider<Interstitial> interstitialProvider;

  /**
   * Has the same type as interstitialProvider, so only argument position tells the two apart;
   * swapping them in the constructor or in create still compiles.
   */
  private final Provider<Interstitial> ttfTvInterstitialProvider;

  private final Provider<Rewarded> rewardedProvider;

  public InventoryModule_Companion_ProvideFullScreenInventoryInternalSetFactory(
      Provider<Interstitial> interstitialProvider,
      Provider<Interstitial> ttfTvInterstitialProvider, Provider<Rewarded> rewardedProvider) {
    this.interstitialProvider = interstitialProvider;
    this.ttfTvInterstitialProvider = ttfTvInterstitialProvider;
    this.rewardedProvider = rewardedProvider;
  }

  @Override
  public Set<FullScreenInventoryInternal> get() {
    // Arguments are evaluated left to right, so the providers are asked in the order interstitial,
    // ttfTv interstitial, rewarded, and they are asked again on every get().
    return provideFullScreenInventoryInternalSet(interstitialProvider.get(), ttfTvInterstitialProvider.get(), rewardedProvider.get());
  }

  public static InventoryModule_Companion_ProvideFullScreenInventoryInternalSetFactory create(
      Provider<Interstitial> interstitialProvider,
      Provider<Interstitial> ttfTvInterstitialProvider, Provider<Rewarded> rewardedProvider) {
    return new InventoryModule_Companion_ProvideFullScreenInventoryInternalSetFactory(interstitialProvider, ttfTvInterstitialProvider, rewardedProvider);
  }

  public static Set<FullScreenInventoryInternal> provideFullScreenInventoryInternalSet(
      Interstitial interstitial, Interstitial ttfTvInterstitial, Rewarded rewarded) {
    return Preconditions.checkNotNullFromProvides(InventoryModule.Companion.provideFullScreenInventoryInternalSet(interstitial, ttfTvInterstitial, rewarded));
  }
}
