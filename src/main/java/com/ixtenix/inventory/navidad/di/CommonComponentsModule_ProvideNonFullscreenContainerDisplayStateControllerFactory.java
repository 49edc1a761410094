/*
 * Supplies the DisplayStateController binding from CommonComponentsModule's non-fullscreen
 * container provide method, which needs no arguments. With nothing to hold, the factory exists as
 * one static instance handed out by create(). Both get() and the static provide method call the
 * module and refuse a null result.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.core.common.running.AtomicComponentRunningController;
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController;
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController;
import com.ixtenix.inventory.navidad.core.common.running.NonFullscreenContainerDisplayStateController;
import com.ixtenix.inventory.navidad.core.common.running.VolatileComponentRunningController;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import dagger.Module;
import dagger.Provides;
import javax.inject.Named;
import javax.inject.Singleton;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory of {@link CommonComponentsModule#provideNonFullscreenContainerDisplayStateController}.
 */
@SuppressWarnings("unused")
public final class CommonComponentsModule_ProvideNonFullscreenContainerDisplayStateControllerFactory implements Factory<DisplayStateController> {
  /**
   * Created once at class initialization; every create() caller receives this same object.
   */
  private static final CommonComponentsModule_ProvideNonFullscreenContainerDisplayStateControllerFactory INSTANCE = new CommonComponentsModule_ProvideNonFullscreenContainerDisplayStateControllerFactory();

  /**
   * Each call goes back to the module method, and no DisplayStateController is retained here, so
   * sharing is decided by that method.
   */
  @Override
  public DisplayStateController get() {
    return provideNonFullscreenContainerDisplayStateController();
  }

  public static CommonComponentsModule_ProvideNonFullscreenContainerDisplayStateControllerFactory create() {
    return INSTANCE;
  }

  public static DisplayStateController provideNonFullscreenContainerDisplayStateController() {
    // A null from the module becomes a NullPointerException with this message; any other value
    // passes through unchanged.
    return Preconditions.checkNotNull(CommonComponentsModule.provideNonFullscreenContainerDisplayStateController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
