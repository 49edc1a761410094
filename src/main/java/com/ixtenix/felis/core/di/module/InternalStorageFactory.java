/*
 * Supplies a File by handing EnvironmentInfo to DatabaseModule.provideStorageCacheDir, where the
 * path is worked out. This class only fetches EnvironmentInfo from its provider on each get() and
 * forwards it. The static provideStorageCacheDir lets a caller that already holds the info skip
 * the provider.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.DatabaseModule;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import java.io.File;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The storage cache directory under the internal storage path.
 */
public final class InternalStorageFactory implements Factory<File> {
  private final Provider<EnvironmentInfo> environmentInfoProvider;

  public InternalStorageFactory(Provider<EnvironmentInfo> environmentInfoProvider) {
    this.environmentInfoProvider = environmentInfoProvider;
  }

  @Override
  public File get() {
    return provideStorageCacheDir(environmentInfoProvider.get());
  }

  public static InternalStorageFactory create(Provider<EnvironmentInfo> environmentInfoProvider) {
    return new InternalStorageFactory(environmentInfoProvider);
  }

  public static File provideStorageCacheDir(EnvironmentInfo environmentInfo) {
    return DatabaseModule.provideStorageCacheDir(environmentInfo);
  }
}
