/*
 * Builds a VideoGalleryStorage from SharedPreferences and a JsonParser. Each get reads both
 * providers, preferences first, and constructs a new storage, so callers that want a single store
 * must cache it themselves. newInstance lets code that already holds both values skip the
 * providers.
 */
package app.videogallery.di.tracker;

import android.content.SharedPreferences;

import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JsonPreferenceStoreFactory implements Factory<VideoGalleryStorage> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<JsonParser> parserProvider;

  public JsonPreferenceStoreFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<JsonParser> parserProvider) {
    this.preferencesProvider = preferencesProvider;
    this.parserProvider = parserProvider;
  }

  @Override
  public VideoGalleryStorage get() {
    return newInstance(preferencesProvider.get(), parserProvider.get());
  }

  public static JsonPreferenceStoreFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<JsonParser> parserProvider) {
    return new JsonPreferenceStoreFactory(preferencesProvider, parserProvider);
  }

  /**
   * Passes the arguments straight to the constructor; no null check is made at this point.
   */
  public static VideoGalleryStorage newInstance(SharedPreferences preferences, JsonParser parser) {
    return new VideoGalleryStorage(preferences, parser);
  }
}
