/*
 * Builds SharedPreferencesPayloadStore objects from a SharedPreferences provider. Each get() call
 * fetches the preferences and makes a new store through newInstance.
 */
package app.billing;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesStoreFactory implements Factory<SharedPreferencesPayloadStore> {
  private final Provider<SharedPreferences> preferencesProvider;

  public PreferencesStoreFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SharedPreferencesPayloadStore get() {
    // The provider is asked again on each call, so the stores share one SharedPreferences only if
    // that binding is scoped.
    return newInstance(preferencesProvider.get());
  }

  public static PreferencesStoreFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new PreferencesStoreFactory(preferencesProvider);
  }

  public static SharedPreferencesPayloadStore newInstance(SharedPreferences preferences) {
    return new SharedPreferencesPayloadStore(preferences);
  }
}
