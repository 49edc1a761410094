/*
 * Supplies an AccountManager on request by delegating to a LegacyModule instance. Each get() call
 * first fetches LegacyDependencies from the injected provider, then passes the module and those
 * dependencies to the static provideAccountManager, which refuses a null result.
 */
package com.ixtenix.felis.core.di.module;

import com.ixtenix.felis.core.di2.LegacyModule;
import com.ixtenix.felis.legacy.AccountManager;
import com.ixtenix.felis.legacy.LegacyDependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountManagerFactory implements Factory<AccountManager> {
  /**
   * Module whose provideAccountManager builds every AccountManager this factory returns; it is
   * fixed at construction.
   */
  private final LegacyModule module;

  private final Provider<LegacyDependencies> dependenciesProvider;

  public AccountManagerFactory(LegacyModule module,
      Provider<LegacyDependencies> dependenciesProvider) {
    this.module = module;
    this.dependenciesProvider = dependenciesProvider;
  }

  @Override
  public AccountManager get() {
    // The dependencies provider is queried on every call, so whether LegacyDependencies is shared
    // between calls is up to that provider.
    return provideAccountManager(module, dependenciesProvider.get());
  }

  public static AccountManagerFactory create(LegacyModule module,
      Provider<LegacyDependencies> dependenciesProvider) {
    return new AccountManagerFactory(module, dependenciesProvider);
  }

  public static AccountManager provideAccountManager(LegacyModule instance,
      LegacyDependencies dependencies) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // callers never receive a null AccountManager.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountManager(dependencies));
  }
}
