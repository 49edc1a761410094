/*
 * Creates the video gallery tracker implementation from analytics, config, a JSON parser, the
 * gallery storage and a coroutine scope. Four dependencies are read eagerly on each get, while the
 * scope provider is wrapped in a Lazy, so the scope is only requested when the tracker first uses
 * it. No instance is cached here; the component memoizes the tracker above this factory.
 */
package app.videogallery.di.tracker;

import com.ixtenix.felis.core.analytics.Analytics;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.videogallery.tracker.VideoGalleryTrackerImpl;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class TrackerImplFactory implements Factory<VideoGalleryTrackerImpl> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<Config> configProvider;

  private final Provider<JsonParser> jsonParserProvider;

  private final Provider<VideoGalleryStorage> cacheProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public TrackerImplFactory(Provider<Analytics> analyticsProvider, Provider<Config> configProvider,
      Provider<JsonParser> jsonParserProvider, Provider<VideoGalleryStorage> cacheProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.analyticsProvider = analyticsProvider;
    this.configProvider = configProvider;
    this.jsonParserProvider = jsonParserProvider;
    this.cacheProvider = cacheProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public VideoGalleryTrackerImpl get() {
    // A fresh DoubleCheck.lazy per call gives each tracker its own memo: the first get on that
    // Lazy reads the scope provider, and later gets return the same scope.
    return newInstance(analyticsProvider.get(), configProvider.get(), jsonParserProvider.get(), cacheProvider.get(), DoubleCheck.lazy(coroutineScopeProvider));
  }

  public static TrackerImplFactory create(Provider<Analytics> analyticsProvider,
      Provider<Config> configProvider, Provider<JsonParser> jsonParserProvider,
      Provider<VideoGalleryStorage> cacheProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new TrackerImplFactory(analyticsProvider, configProvider, jsonParserProvider, cacheProvider, coroutineScopeProvider);
  }

  /**
   * Used by get, and usable directly when all values are already in hand.
   */
  public static VideoGalleryTrackerImpl newInstance(Analytics analytics, Config config,
      JsonParser jsonParser, VideoGalleryStorage cache, Lazy<CoroutineScope> coroutineScope) {
    return new VideoGalleryTrackerImpl(analytics, config, jsonParser, cache, coroutineScope);
  }
}
