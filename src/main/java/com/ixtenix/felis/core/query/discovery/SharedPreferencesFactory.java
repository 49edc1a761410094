/*
 * Builds a ServiceDiscoveryImpl whose only dependency, SharedPreferences, is passed as a Lazy. The
 * preferences provider is not called when the factory or the object is created, only when the
 * object first reads the Lazy.
 */
package com.ixtenix.felis.core.query.discovery;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<ServiceDiscoveryImpl> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SharedPreferencesFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static ServiceDiscoveryImpl newSharedPreferencesStore(
      Lazy<SharedPreferences> preferences) {
    return new ServiceDiscoveryImpl(preferences);
  }

  public static SharedPreferencesFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new SharedPreferencesFactory(preferencesProvider);
  }

  @Override
  public ServiceDiscoveryImpl get() {
    // Each get() makes a new Lazy, so separate ServiceDiscoveryImpl instances each trigger their
    // own first preferences lookup.
    return newSharedPreferencesStore(DoubleCheck.lazy(preferencesProvider));
  }
}
