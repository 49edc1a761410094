/*
 * Builds PurchaseFlowController objects for Dagger from eight providers. get() resolves every
 * provider at once and passes the values to newInstance, which calls the controller constructor.
 * Every dependency is resolved eagerly here, with no Lazy wrapping. The factory holds only the
 * providers, so every get() makes a new controller. How far controllers share dependencies depends
 * on each provider's binding.
 */
package app.billing;

import android.content.Context;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.util.JsonParser;

import app.billing.store.ProductStore;
import app.billing.store.PurchaseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ProductLoaderFactory implements Factory<PurchaseFlowController> {
  private final Provider<Context> contextProvider;

  private final Provider<Config> configProvider;

  private final Provider<ProductStore> storeProvider;

  private final Provider<PurchaseRepository> taskConfigProvider;

  private final Provider<PurchaseNotifier> scopeBindingProvider;

  private final Provider<JsonParser> jsonParserProvider;

  private final Provider<BillingConnection> cacheProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public ProductLoaderFactory(Provider<Context> contextProvider, Provider<Config> configProvider,
      Provider<ProductStore> storeProvider, Provider<PurchaseRepository> taskConfigProvider,
      Provider<PurchaseNotifier> scopeBindingProvider, Provider<JsonParser> jsonParserProvider,
      Provider<BillingConnection> cacheProvider, Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
    this.taskConfigProvider = taskConfigProvider;
    this.scopeBindingProvider = scopeBindingProvider;
    this.jsonParserProvider = jsonParserProvider;
    this.cacheProvider = cacheProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public PurchaseFlowController get() {
    // The argument order must match the constructor's order: context, config, store, taskConfig,
    // scopeBinding, jsonParser, cache, scope. Some neighbouring parameters differ in type, but
    // swapping two providers of the same type would not be caught by the compiler. If any provider
    // throws, no controller is built.
    return newInstance(contextProvider.get(), configProvider.get(), storeProvider.get(), taskConfigProvider.get(), scopeBindingProvider.get(), jsonParserProvider.get(), cacheProvider.get(), scopeProvider.get());
  }

  public static ProductLoaderFactory create(Provider<Context> contextProvider,
      Provider<Config> configProvider, Provider<ProductStore> storeProvider,
      Provider<PurchaseRepository> taskConfigProvider,
      Provider<PurchaseNotifier> scopeBindingProvider, Provider<JsonParser> jsonParserProvider,
      Provider<BillingConnection> cacheProvider, Provider<CoroutineScope> scopeProvider) {
    // Stores the providers without calling them.
    return new ProductLoaderFactory(contextProvider, configProvider, storeProvider, taskConfigProvider, scopeBindingProvider, jsonParserProvider, cacheProvider, scopeProvider);
  }

  /**
   * Builds a controller directly from values already in hand. The cache parameter has the
   * BillingConnection type as declared.
   */
  public static PurchaseFlowController newInstance(Context context, Config config,
                                                                    ProductStore store,
                                                                    PurchaseRepository taskConfig,
                                                                    PurchaseNotifier scopeBinding,
                                                                    JsonParser jsonParser,
                                                                    BillingConnection cache,
                                                                    CoroutineScope scope) {
    return new PurchaseFlowController(context, config, store, taskConfig, scopeBinding, jsonParser, cache, scope);
  }
}
