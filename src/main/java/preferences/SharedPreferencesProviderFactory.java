package preferences;

import android.content.Context;
import android.content.SharedPreferences;

import app.videogallery.di.VideoGalleryModule;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for the video gallery module's preferences provider: the module's own private
 * preferences file.
 */
public final class SharedPreferencesProviderFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public SharedPreferencesProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(contextProvider.get());
  }

  public static SharedPreferences provideSharedPreferences(Context context) {
    return VideoGalleryModule.PreferencesProvider.providePreferences(context);
  }
}
