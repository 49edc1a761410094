/*
 * Supplies SharedPreferences for a Context by delegating to SharedPreferencesProviderFactory. Each
 * get reads the context provider again and builds anew, so the video gallery component wraps this
 * factory in DoubleCheck to keep one instance.
 */
package app.videogallery.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import preferences.SharedPreferencesProviderFactory;

public final class ContextSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public ContextSharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(contextProvider.get());
  }

  public static ContextSharedPreferencesFactory create(Provider<Context> contextProvider) {
    return new ContextSharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(Context context) {
    // A null result from the delegate becomes a NullPointerException here instead of reaching
    // consumers.
    return Preconditions.checkNotNullFromProvides(SharedPreferencesProviderFactory.provideSharedPreferences(context));
  }
}
