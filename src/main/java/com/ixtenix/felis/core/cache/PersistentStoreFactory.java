/*
 * Builds a FileStorageCache from four providers: a file, a CacheMetadataStore, a coroutine scope
 * and a maximum size. Each get() resolves the store, scope and size right away, but passes the
 * file as a Lazy, so the File is looked up only when the cache first needs it. The constructor and
 * create only store the providers, so building the factory triggers no lookups.
 */
package com.ixtenix.felis.core.cache;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PersistentStoreFactory implements Factory<FileStorageCache> {
  private final Provider<File> fileProvider;

  private final Provider<CacheMetadataStore> storeProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<Long> maxSizeProvider;

  public PersistentStoreFactory(Provider<File> fileProvider,
      Provider<CacheMetadataStore> storeProvider, Provider<CoroutineScope> scopeProvider,
      Provider<Long> maxSizeProvider) {
    this.fileProvider = fileProvider;
    this.storeProvider = storeProvider;
    this.scopeProvider = scopeProvider;
    this.maxSizeProvider = maxSizeProvider;
  }

  public static FileStorageCache newPersistentStore(Lazy<File> file,
      CacheMetadataStore store, CoroutineScope scope, long maxSize) {
    return new FileStorageCache(file, store, scope, maxSize);
  }

  public static PersistentStoreFactory create(Provider<File> fileProvider,
      Provider<CacheMetadataStore> storeProvider, Provider<CoroutineScope> scopeProvider,
      Provider<Long> maxSizeProvider) {
    return new PersistentStoreFactory(fileProvider, storeProvider, scopeProvider, maxSizeProvider);
  }

  @Override
  public FileStorageCache get() {
    // maxSizeProvider.get() returns a boxed Long that is unboxed into the long parameter, so a
    // null size throws NullPointerException here before any cache is built.
    return newPersistentStore(DoubleCheck.lazy(fileProvider), storeProvider.get(), scopeProvider.get(), maxSizeProvider.get());
  }
}
