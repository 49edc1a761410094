/*
 * Builds a CacheMetadataStore from a file provider and a coroutine dispatcher provider. On each
 * get() it fetches a dispatcher at once but wraps the file provider in a Lazy, so the File is not
 * resolved until the store first asks for it.
 */
package com.ixtenix.felis.core.cache;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FileStoreFactory implements Factory<CacheMetadataStore> {
  private final Provider<File> fileProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public FileStoreFactory(Provider<File> fileProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.fileProvider = fileProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static CacheMetadataStore newFileStore(Lazy<File> file,
      CoroutineDispatcher dispatcher) {
    return new CacheMetadataStore(file, dispatcher);
  }

  public static FileStoreFactory create(Provider<File> fileProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new FileStoreFactory(fileProvider, dispatcherProvider);
  }

  @Override
  public CacheMetadataStore get() {
    // DoubleCheck.lazy defers the File lookup and caches its first result, so each store resolves
    // its file at most once; a new Lazy is made on every get().
    return newFileStore(DoubleCheck.lazy(fileProvider), dispatcherProvider.get());
  }
}
