/*
 * Builds PreferencesUidProvider instances for Dagger from a SharedPreferences provider. create
 * wraps the provider in a factory, and get() goes through newInstance, so each get() call returns
 * a new object.
 */
package com.ixtenix.felis.core.activity.result;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UidPreferencesFactory implements Factory<PreferencesUidProvider> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UidPreferencesFactory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PreferencesUidProvider get() {
    // DoubleCheck.lazy does not call the provider here. The first get() on the Lazy calls it, and
    // later calls reuse that same SharedPreferences.
    return newInstance(DoubleCheck.lazy(sharedPreferencesProvider));
  }

  public static UidPreferencesFactory create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UidPreferencesFactory(sharedPreferencesProvider);
  }

  public static PreferencesUidProvider newInstance(Lazy<SharedPreferences> sharedPreferences) {
    return new PreferencesUidProvider(sharedPreferences);
  }
}
