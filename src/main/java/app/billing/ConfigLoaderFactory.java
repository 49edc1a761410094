/*
 * Builds PaidUserManager objects from six Dagger providers. Calling get() resolves five of the
 * dependencies right away and passes them with a lazily resolved dispatcher to newInstance, which
 * calls the constructor. The factory keeps no instances of its own, so every get() call makes a
 * new manager. Whether the dependencies are shared depends on how the providers are bound.
 */
package app.billing;

import android.content.SharedPreferences;

import com.ixtenix.felis.core.config.Config;

import app.billing.store.PurchaseRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ConfigLoaderFactory implements Factory<PaidUserManager> {
  private final Provider<PurchaseNotifier> scopeBindingProvider;

  private final Provider<Config> configProvider;

  private final Provider<PurchaseRepository> taskConfigProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ConfigLoaderFactory(Provider<PurchaseNotifier> scopeBindingProvider,
      Provider<Config> configProvider, Provider<PurchaseRepository> taskConfigProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.scopeBindingProvider = scopeBindingProvider;
    this.configProvider = configProvider;
    this.taskConfigProvider = taskConfigProvider;
    this.preferencesProvider = preferencesProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public PaidUserManager get() {
    // The arguments follow the constructor's order; they must not be matched by type.
    // DoubleCheck.lazy wraps dispatcherProvider, so the dispatcher is not fetched here. Each
    // manager fetches it on its first Lazy.get() and caches it after that. Each get() call makes
    // its own Lazy, so two managers can each trigger a separate dispatcher lookup.
    return newInstance(scopeBindingProvider.get(), configProvider.get(), taskConfigProvider.get(), preferencesProvider.get(), scopeProvider.get(), DoubleCheck.lazy(dispatcherProvider));
  }

  public static ConfigLoaderFactory create(Provider<PurchaseNotifier> scopeBindingProvider,
      Provider<Config> configProvider, Provider<PurchaseRepository> taskConfigProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    // Only stores the providers. Nothing is resolved until get() is called.
    return new ConfigLoaderFactory(scopeBindingProvider, configProvider, taskConfigProvider, preferencesProvider, scopeProvider, dispatcherProvider);
  }

  /**
   * Lets callers build a manager from values they already hold, without going through providers.
   * The dispatcher must still be given as a Lazy.
   */
  public static PaidUserManager newInstance(PurchaseNotifier scopeBinding,
                                                               Config config,
                                                               PurchaseRepository taskConfig,
                                                               SharedPreferences preferences,
                                                               CoroutineScope scope,
                                                               Lazy<CoroutineDispatcher> dispatcher) {
    return new PaidUserManager(scopeBinding, config, taskConfig, preferences, scope, dispatcher);
  }
}
