/*
 * Assembles a CachingHttpClient from a JsonParser, a KeyValueCache, a StorageCache and a coroutine
 * dispatcher. Each get() resolves all four providers eagerly and hands them to newResponseCache,
 * which callers that already hold the dependencies can also call directly. The factory keeps no
 * instance, so every get() returns a new client.
 */
package com.ixtenix.felis.core.networking.cache2;

import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.core.cache.KeyValueCache;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ResponseCacheFactory implements Factory<CachingHttpClient> {
  private final Provider<JsonParser> jsonParserProvider;

  private final Provider<KeyValueCache> storageProvider;

  private final Provider<StorageCache> storageCacheProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ResponseCacheFactory(Provider<JsonParser> jsonParserProvider,
      Provider<KeyValueCache> storageProvider, Provider<StorageCache> storageCacheProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.jsonParserProvider = jsonParserProvider;
    this.storageProvider = storageProvider;
    this.storageCacheProvider = storageCacheProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static CachingHttpClient newResponseCache(JsonParser jsonParser,
      KeyValueCache storage, StorageCache storageCache, CoroutineDispatcher dispatcher) {
    return new CachingHttpClient(jsonParser, storage, storageCache, dispatcher);
  }

  public static ResponseCacheFactory create(Provider<JsonParser> jsonParserProvider,
      Provider<KeyValueCache> storageProvider, Provider<StorageCache> storageCacheProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ResponseCacheFactory(jsonParserProvider, storageProvider, storageCacheProvider, dispatcherProvider);
  }

  @Override
  public CachingHttpClient get() {
    // Arguments are evaluated left to right, so if one provider throws, the later providers are
    // not called and no client is built.
    return newResponseCache(jsonParserProvider.get(), storageProvider.get(), storageCacheProvider.get(), dispatcherProvider.get());
  }
}
