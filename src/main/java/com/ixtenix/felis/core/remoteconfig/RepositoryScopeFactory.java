/*
 * Builds RemoteConfigImpl objects for Dagger from a RemoteConfigRepository and a CoroutineScope,
 * both resolved from providers on every get(). The repository is requested through the
 * RemoteConfigRepository type, not RemoteConfigRepositoryImpl. The new object therefore receives
 * whatever implementation is bound to that type.
 */
package com.ixtenix.felis.core.remoteconfig;

import com.ixtenix.felis.core.config.RemoteConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class RepositoryScopeFactory implements Factory<RemoteConfigImpl> {
   private final Provider<RemoteConfigRepository> repositoryProvider;

   private final Provider<CoroutineScope> lifecycleScopeProvider;

   public RepositoryScopeFactory(Provider<RemoteConfigRepository> repositoryProvider,
                                 Provider<CoroutineScope> lifecycleScopeProvider) {
      this.repositoryProvider = repositoryProvider;
      this.lifecycleScopeProvider = lifecycleScopeProvider;
   }

   @Override
   public RemoteConfigImpl get() {
      // Both providers are resolved eagerly, the repository first and then the scope, and neither
      // is deferred through a Lazy.
      return newInstance(repositoryProvider.get(),
          lifecycleScopeProvider.get());
   }

   public static RepositoryScopeFactory create(
       Provider<RemoteConfigRepository> repositoryProvider,
       Provider<CoroutineScope> lifecycleScopeProvider) {
      return new RepositoryScopeFactory(repositoryProvider, lifecycleScopeProvider);
   }

   public static RemoteConfigImpl newInstance(RemoteConfigRepository repository,
                                              CoroutineScope lifecycleScope) {
      return new RemoteConfigImpl(repository, lifecycleScope);
   }
}
