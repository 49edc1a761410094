/*
 * Keeps three providers. On get() it reads the banner, interstitial and medium rectangle in that
 * order and passes them to newInstance, which calls the TalkingTomAndFriendsTvImpl constructor.
 * create() only wraps the providers, and newInstance lets callers build the object from values
 * they already hold.
 */
package com.ixtenix.felis.inventory;

import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.interstitial.Interstitial;
import com.ixtenix.felis.inventory.mrec.MediumRectangle;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new TalkingTomAndFriendsTvImpl from the TtfTv banner, interstitial and medium
 * rectangle on each get().
 */
public final class TalkingTomAndFriendsTvImpl_Factory implements Factory<TalkingTomAndFriendsTvImpl> {
  /**
   * These provider types carry no qualifier, so whoever calls the constructor or create() must
   * pass the TtfTvInventory-qualified banner and interstitial bindings that the Impl constructor
   * asks for. The medium rectangle is unqualified there.
   */
  private final Provider<Banner> bannerProvider;
  private final Provider<Interstitial> interstitialProvider;
  private final Provider<MediumRectangle> mediumRectangleProvider;

  public TalkingTomAndFriendsTvImpl_Factory(Provider<Banner> bannerProvider,
      Provider<Interstitial> interstitialProvider, Provider<MediumRectangle> mediumRectangleProvider) {
    this.bannerProvider = bannerProvider;
    this.interstitialProvider = interstitialProvider;
    this.mediumRectangleProvider = mediumRectangleProvider;
  }

  @Override
  public TalkingTomAndFriendsTvImpl get() {
    return newInstance(bannerProvider.get(), interstitialProvider.get(), mediumRectangleProvider.get());
  }

  public static TalkingTomAndFriendsTvImpl_Factory create(Provider<Banner> bannerProvider,
      Provider<Interstitial> interstitialProvider, Provider<MediumRectangle> mediumRectangleProvider) {
    return new TalkingTomAndFriendsTvImpl_Factory(bannerProvider, interstitialProvider, mediumRectangleProvider);
  }

  public static TalkingTomAndFriendsTvImpl newInstance(Banner banner, Interstitial interstitial,
      MediumRectangle mediumRectangle) {
    return new TalkingTomAndFriendsTvImpl(banner, interstitial, mediumRectangle);
  }
}
