/*
 * Supplies RtbNotificationHandler by delegating to the module's static provider and checking the
 * result for null; the factory itself is a lazily created shared instance.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonComponentsModule_ProvideRtbNotificationHandlerFactory implements Factory<RtbNotificationHandler> {
  @Override
  public RtbNotificationHandler get() {
    return provideRtbNotificationHandler();
  }

  public static CommonComponentsModule_ProvideRtbNotificationHandlerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RtbNotificationHandler provideRtbNotificationHandler() {
    return Preconditions.checkNotNull(CommonComponentsModule.provideRtbNotificationHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Class loading is lazy here, so INSTANCE is built the first time create() touches the holder.
   */
  private static final class InstanceHolder {
    private static final CommonComponentsModule_ProvideRtbNotificationHandlerFactory INSTANCE = new CommonComponentsModule_ProvideRtbNotificationHandlerFactory();
  }
}
