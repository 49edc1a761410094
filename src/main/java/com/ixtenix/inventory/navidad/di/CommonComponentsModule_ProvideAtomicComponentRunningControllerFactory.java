/*
 * Supplies the ComponentRunningController binding from CommonComponentsModule's atomic provide
 * method, which takes no arguments. The factory has no state, so create() shares one static
 * instance. get() defers to the static provide method, which calls the module and rejects a null
 * result.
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
 * Dagger factory of {@link CommonComponentsModule#provideAtomicComponentRunningController}.
 */
@SuppressWarnings("unused")
public final class CommonComponentsModule_ProvideAtomicComponentRunningControllerFactory implements Factory<ComponentRunningController> {
  /**
   * One shared object suffices because the factory has no fields besides this constant.
   */
  private static final CommonComponentsModule_ProvideAtomicComponentRunningControllerFactory INSTANCE = new CommonComponentsModule_ProvideAtomicComponentRunningControllerFactory();

  /**
   * Runs the module method on every call; whether the same controller comes back depends on that
   * method, not on this class.
   */
  @Override
  public ComponentRunningController get() {
    return provideAtomicComponentRunningController();
  }

  public static CommonComponentsModule_ProvideAtomicComponentRunningControllerFactory create() {
    return INSTANCE;
  }

  public static ComponentRunningController provideAtomicComponentRunningController() {
    // NullPointerException with this message is thrown if the module returns null; otherwise the
    // controller is returned as is.
    return Preconditions.checkNotNull(CommonComponentsModule.provideAtomicComponentRunningController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
