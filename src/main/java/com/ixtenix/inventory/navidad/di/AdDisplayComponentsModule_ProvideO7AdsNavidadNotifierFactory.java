/*
 * Supplies the O7AdsNavidadObserverManager binding by taking an O7AdsNavidad from its provider and
 * passing it through the module, which returns that same object.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.O7AdsNavidad;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdDisplayComponentsModule_ProvideO7AdsNavidadNotifierFactory implements Factory<O7AdsNavidadObserverManager> {
  private final Provider<O7AdsNavidad> o7AdsNavidadProvider;

  public AdDisplayComponentsModule_ProvideO7AdsNavidadNotifierFactory(
      Provider<O7AdsNavidad> o7AdsNavidadProvider) {
    this.o7AdsNavidadProvider = o7AdsNavidadProvider;
  }

  @Override
  public O7AdsNavidadObserverManager get() {
    // Each call asks the provider again, so whether repeated calls return one object depends on
    // the provider's scoping.
    return provideO7AdsNavidadNotifier(o7AdsNavidadProvider.get());
  }

  public static AdDisplayComponentsModule_ProvideO7AdsNavidadNotifierFactory create(
      Provider<O7AdsNavidad> o7AdsNavidadProvider) {
    return new AdDisplayComponentsModule_ProvideO7AdsNavidadNotifierFactory(o7AdsNavidadProvider);
  }

  public static O7AdsNavidadObserverManager provideO7AdsNavidadNotifier(O7AdsNavidad o7AdsNavidad) {
    // Throws NullPointerException with the message shown if the module hands back null.
    return Preconditions.checkNotNull(AdDisplayComponentsModule.provideO7AdsNavidadNotifier(o7AdsNavidad), "Cannot return null from a non-@Nullable @Provides method");
  }
}
