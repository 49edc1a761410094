/*
 * Builds LoadProductsTask objects for Dagger. get() pulls the coroutine scope, PurchaseRepository,
 * ProductStore, ConnectivityObserver and ApplicationState from their providers and hands them
 * straight to newInstance, which calls the task constructor. No state is kept between calls, so
 * each get() returns a new task. Whether the task shares its dependencies depends on how the
 * providers are scoped.
 */
package app.billing;

import com.ixtenix.felis.billing.core.LoadProductsTask;
import com.ixtenix.felis.core.applicationstate.ApplicationState;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import app.billing.store.ProductStore;
import app.billing.store.PurchaseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class LoadProductsTaskFactory implements Factory<LoadProductsTask> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<PurchaseRepository> taskConfigProvider;

  private final Provider<ProductStore> storeProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  private final Provider<ApplicationState> applicationStateProvider;

  public LoadProductsTaskFactory(Provider<CoroutineScope> scopeProvider,
      Provider<PurchaseRepository> taskConfigProvider, Provider<ProductStore> storeProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<ApplicationState> applicationStateProvider) {
    this.scopeProvider = scopeProvider;
    this.taskConfigProvider = taskConfigProvider;
    this.storeProvider = storeProvider;
    this.connectivityProvider = connectivityProvider;
    this.applicationStateProvider = applicationStateProvider;
  }

  @Override
  public LoadProductsTask get() {
    // Resolves all five providers eagerly, in constructor order, on every call. If any provider
    // throws, no task is built.
    return newInstance(scopeProvider.get(), taskConfigProvider.get(), storeProvider.get(), connectivityProvider.get(), applicationStateProvider.get());
  }

  public static LoadProductsTaskFactory create(Provider<CoroutineScope> scopeProvider,
      Provider<PurchaseRepository> taskConfigProvider,
      Provider<ProductStore> storeProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<ApplicationState> applicationStateProvider) {
    // Only wraps the providers. Resolution is deferred until get().
    return new LoadProductsTaskFactory(scopeProvider, taskConfigProvider, storeProvider, connectivityProvider, applicationStateProvider);
  }

  /**
   * Builds the task directly from values the caller already has, skipping dependency lookup.
   */
  public static LoadProductsTask newInstance(CoroutineScope scope,
                                                                 PurchaseRepository taskConfig,
                                                                 ProductStore store,
                                                                 ConnectivityObserver connectivity, ApplicationState applicationState) {
    return new LoadProductsTask(scope, taskConfig, store, connectivity, applicationState);
  }
}
