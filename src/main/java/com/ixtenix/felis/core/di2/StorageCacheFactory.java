/*
 * Builds a StorageCache through the network module from a File, a CacheMetadataStore and a
 * CoroutineScope. The File is passed as a dagger Lazy, so it is only resolved when the cache first
 * asks for it; the store and the scope are resolved immediately.
 */
package com.ixtenix.felis.core.di2;

import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.cache.CacheMetadataStore;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class StorageCacheFactory implements Factory<StorageCache> {
  /**
   * This stays a Provider and is only wrapped in a Lazy inside get, so getting the File is put off
   * until after the cache is built.
   */
  private final Provider<File> fileProvider;

  private final Provider<CacheMetadataStore> storeProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public StorageCacheFactory(Provider<File> fileProvider, Provider<CacheMetadataStore> storeProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.fileProvider = fileProvider;
    this.storeProvider = storeProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public StorageCache get() {
    // DoubleCheck.lazy resolves the File at most once, on the first Lazy.get, and returns that
    // same File afterwards. A new Lazy is made on each call to get, so two caches never share one
    // Lazy.
    return provideStorageCache(DoubleCheck.lazy(fileProvider), storeProvider.get(), scopeProvider.get());
  }

  public static StorageCache provideStorageCache(Lazy<File> lazy,
      CacheMetadataStore cacheMetadataStore, CoroutineScope scope) {
    // A null cache from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.NetworkProviders.provideStorageCache(lazy, cacheMetadataStore, scope));
  }

  public static StorageCacheFactory create(Provider<File> fileProvider,
      Provider<CacheMetadataStore> storeProvider, Provider<CoroutineScope> scopeProvider) {
    return new StorageCacheFactory(fileProvider, storeProvider, scopeProvider);
  }
}
