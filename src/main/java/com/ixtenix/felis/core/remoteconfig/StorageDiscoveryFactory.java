/*
 * Builds RemoteConfigCacheManager objects for Dagger from four providers. get() resolves the
 * StorageCache and RemoteConfigMetadata at once and wraps EnvironmentInfo and
 * ServiceDiscoveryInternal in DoubleCheck Lazy values. Those two are therefore created only when
 * the manager first asks for them, then reused by that manager. Each get() returns a new manager
 * with fresh Lazy wrappers.
 */
package com.ixtenix.felis.core.remoteconfig;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageDiscoveryFactory implements Factory<RemoteConfigCacheManager> {
   private final Provider<StorageCache> storageCacheProvider;

   private final Provider<RemoteConfigMetadata> remoteConfigHelperProvider;

   private final Provider<EnvironmentInfo> environmentInfoProvider;

   private final Provider<ServiceDiscoveryInternal> serviceDiscoveryProvider;

   public StorageDiscoveryFactory(Provider<StorageCache> storageCacheProvider,
                                  Provider<RemoteConfigMetadata> remoteConfigHelperProvider,
                                  Provider<EnvironmentInfo> environmentInfoProvider,
                                  Provider<ServiceDiscoveryInternal> serviceDiscoveryProvider) {
      this.storageCacheProvider = storageCacheProvider;
      this.remoteConfigHelperProvider = remoteConfigHelperProvider;
      this.environmentInfoProvider = environmentInfoProvider;
      this.serviceDiscoveryProvider = serviceDiscoveryProvider;
   }

   @Override
   public RemoteConfigCacheManager get() {
      // The argument order is storage cache, metadata, then the two Lazy values. All four types
      // differ, including the two Lazy generics, so a misordered call does not compile.
      return newInstance(storageCacheProvider.get(),
          remoteConfigHelperProvider.get(), DoubleCheck.lazy(environmentInfoProvider),
          DoubleCheck.lazy(serviceDiscoveryProvider));
   }

   public static StorageDiscoveryFactory create(
       Provider<StorageCache> storageCacheProvider,
       Provider<RemoteConfigMetadata> remoteConfigHelperProvider,
       Provider<EnvironmentInfo> environmentInfoProvider,
       Provider<ServiceDiscoveryInternal> serviceDiscoveryProvider) {
      return new StorageDiscoveryFactory(storageCacheProvider, remoteConfigHelperProvider, environmentInfoProvider, serviceDiscoveryProvider);
   }

   /**
    * Accepts Lazy values directly, so a caller can pass any Lazy, including one that already holds
    * an instance, without involving providers.
    */
   public static RemoteConfigCacheManager newInstance(
       StorageCache storageCache, RemoteConfigMetadata remoteConfigHelper,
       Lazy<EnvironmentInfo> environmentInfo,
       Lazy<ServiceDiscoveryInternal> serviceDiscovery) {
      return new RemoteConfigCacheManager(storageCache, remoteConfigHelper, environmentInfo, serviceDiscovery);
   }
}
