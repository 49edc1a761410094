/*
 * Supplies StopConditionFactory objects to the graph by calling
 * AdSelectionComponentsModule.provideStopConditionFactory and rejecting null. It has no inputs, so
 * create() hands back one shared factory object.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.core.factories.StopConditionFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdSelectionComponentsModule_ProvideStopConditionFactoryFactory implements Factory<StopConditionFactory> {
  @Override
  public StopConditionFactory get() {
    // Each get() reaches the module method, which builds a new StopConditionFactory; this class
    // caches none.
    return provideStopConditionFactory();
  }

  public static AdSelectionComponentsModule_ProvideStopConditionFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StopConditionFactory provideStopConditionFactory() {
    return Preconditions.checkNotNull(AdSelectionComponentsModule.provideStopConditionFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    /**
     * The JVM initialises this holder once, on first access from create(), so every caller gets
     * the same instance without explicit locking.
     */
    private static final AdSelectionComponentsModule_ProvideStopConditionFactoryFactory INSTANCE = new AdSelectionComponentsModule_ProvideStopConditionFactoryFactory();
  }
}
