/*
 * Builds the billing layer's object graph on top of a parent FelisCoreComponent and hands out its
 * services. The constructor stores the parent and calls create, which chains factories so that
 * each provider is fed the providers built before it. The connection, database, preferences,
 * repositories, notifier, purchase controller, paid-user manager and verification repository are
 * memoized, so each is built at most once per component, on first request. Values the parent owns,
 * such as context, scopes, dispatchers, config, Retrofit and the JSON parser, are read from it
 * through small adapter providers on every get(). Most getters either return a memoized graph node
 * or pass straight through to the parent.
 */
package billing.core.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.BillingConnection;
import app.billing.BillingConnectionImpl;
import app.billing.ConfigLoaderFactory;
import app.billing.PaidUserManager;
import app.billing.PaidUserTracker;
import app.billing.PayloadStore;
import app.billing.PreferencesStoreFactory;
import app.billing.ProductLoaderFactory;
import app.billing.PurchaseFlowController;
import app.billing.PurchaseNotifier;
import app.billing.ScopeBindingFactory;
import app.billing.ScopeHolderFactory;
import app.billing.SharedPreferencesPayloadStore;
import app.billing.StateHolderFactory;
import receipt.api.VerificationApi;
import app.di.members.JsonParserInjector;
import app.di.members.PurchaseConverter;
import app.di.members.PurchaseDao;
import app.billing.store.CoordinatorFactory;
import app.billing.store.ProductStore;
import app.billing.store.ProductStoreImpl;
import app.billing.store.PurchaseRepository;
import app.billing.store.PurchaseRepository2;
import app.billing.store.PurchaseVerifier;
import app.billing.store.RepositoryFactory;
import app.billing.store.RequestBuilderFactory;

import com.ixtenix.felis.billing.core.LoadProductsTask;
import com.ixtenix.felis.billing.core.database.BillingDatabase;
import com.ixtenix.felis.billing.core.di.BillingCoreComponent;
import com.ixtenix.felis.billing.core.repository.VerificationRepository;
import com.ixtenix.felis.core.analytics.Analytics;
import com.ixtenix.felis.core.applicationstate.ApplicationState;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.di.FelisCoreComponent;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BillingCoreComponentImpl extends BillingCoreComponent {
  // Parent component, read by the pass-through getters and by createLoadProductsTask on every
  // call, so nothing it returns is cached at this level.
  private final FelisCoreComponent component;

  private Provider<PaidUserManager> paidUserProvider;

  // Not memoized: each get() builds a new BillingConnectionImpl on the main scope. It is read only
  // through serviceConnectionProvider, which memoizes it, so the graph sees a single connection.
  private Provider<BillingConnectionImpl> purchaseNotifierProvider;

  private Provider<BillingConnection> serviceConnectionProvider;

  private Provider<BillingDatabase> billingDatabaseProvider;

  // Not memoized, so each get() asks the memoized database for its DAO again; its one consumer is
  // the purchase repository factory.
  private Provider<PurchaseDao> purchaseDaoProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  // Kept unwrapped; only preferencesProvider, the memoized view of it, is handed to consumers.
  private Provider<SharedPreferencesPayloadStore> settingsFactory;

  private Provider<PayloadStore> preferencesProvider;

  private Provider<PurchaseRepository2> purchaseRepositoryFactory;

  private Provider<PurchaseRepository> purchaseRepositoryProvider;

  private Provider<ProductStoreImpl> productRepositoryFactory;

  private Provider<ProductStore> productRepositoryProvider;

  private Provider<PaidUserTracker> paidUserTrackerProvider;

  private Provider<Config> configProvider;

  private Provider<PurchaseNotifier> purchaseNotifierHolder;

  private Provider<PurchaseFlowController> purchaseProcessorProvider;

  // Not memoized: every get() runs provideVerificationApi on the parent's Retrofit again; only the
  // verification repository factory reads it.
  private Provider<VerificationApi> serviceProvider;

  private Provider<EnvironmentInfo> environmentInfoProvider;

  private Provider<PurchaseVerifier> verificationRepositoryFactory;

  private Provider<VerificationRepository> verificationRepositoryProvider;

  private Provider<Context> contextProvider;

  // Holds the parent's default coroutine scope, and is passed to the purchase repository, purchase
  // controller, paid-user and verification factories.
  private Provider<CoroutineScope> retrofitInstanceHolder;

  // Parent's default dispatcher; only the product store factory receives it.
  private Provider<CoroutineDispatcher> defaultDispatcherHolder;

  // Holds the parent's main dispatcher, which only ConfigLoaderFactory receives.
  private Provider<CoroutineDispatcher> serviceConnectionHolder;

  // Parent's main scope, shared by the connection binding and the purchase notifier binding.
  private Provider<CoroutineScope> mainCoroutineScopeProvider;

  private Provider<JsonParser> jsonParserProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<CommonQueryParamsProvider> commonQueryParamsProvider;

  // Private, so instances come only through ComponentFactory; building the whole provider graph
  // here means later getters never meet an unassigned provider field.
  private BillingCoreComponentImpl(FelisCoreComponent component) {
    this.component = component;
    create(component);
  }

  // Each call returns a fresh factory; no graph exists until create(FelisCoreComponent) is called
  // on it.
  public static BillingCoreComponent.Factory builder() {
    return new ComponentFactory();
  }

  // DoubleCheck.lazy defers the parent lookup until the injected object first calls get() on the
  // Lazy, then keeps that parser in the Lazy; each injection gets its own Lazy, so two instances
  // each do their own lookup.
  private PurchaseConverter injectSetup(PurchaseConverter instance) {
    JsonParserInjector.injectJsonParser(instance, DoubleCheck.lazy(jsonParserProvider));
    return instance;
  }

  // Wires the provider graph; scoped bindings are wrapped in DoubleCheck, and the raw casts
  // expose an implementation's provider under the interface it is bound to.
  private void create(final FelisCoreComponent component) {
    // Order matters: factories capture the provider objects they are given. A field read before it
    // is assigned would be captured as null, and one passed on before its DoubleCheck wrap would
    // give that consumer instances not shared with the rest of the graph.
    this.jsonParserProvider = new JsonParserProvider(component);
    this.mainCoroutineScopeProvider = new MainCoroutineScopeProvider(component);
    this.purchaseNotifierProvider = ScopeHolderFactory.create(mainCoroutineScopeProvider);
    this.serviceConnectionProvider = DoubleCheck.provider((Provider) purchaseNotifierProvider);
    this.contextProvider = new ContextProvider(component);
    this.billingDatabaseProvider = BillingDatabaseFactory.create(contextProvider);
    // Reassigning after the wrap means every later consumer and getter sees the memoized provider,
    // so the database is built once per component.
    this.billingDatabaseProvider = DoubleCheck.provider(billingDatabaseProvider);
    this.purchaseDaoProvider = DatabaseProviderFactory.create(billingDatabaseProvider);
    // StateHolderFactory.create() supplies the PaidUserMigrator that provideSharedPreferences
    // takes alongside the context.
    this.sharedPreferencesProvider = SharedPreferencesFactory.create(contextProvider, StateHolderFactory.create());
    this.sharedPreferencesProvider = DoubleCheck.provider(sharedPreferencesProvider);
    this.settingsFactory = PreferencesStoreFactory.create(sharedPreferencesProvider);
    this.preferencesProvider = (Provider) settingsFactory;
    this.preferencesProvider = DoubleCheck.provider(preferencesProvider);
    this.retrofitInstanceHolder = new DefaultCoroutineScopeProvider(component);
    // The purchase repository needs the single connection, the DAO, the shared payload store and
    // the default scope; it is memoized on the next line before the product store and later
    // bindings receive it.
    this.purchaseRepositoryFactory = CoordinatorFactory.create(serviceConnectionProvider, purchaseDaoProvider, preferencesProvider, retrofitInstanceHolder);
    this.purchaseRepositoryProvider = DoubleCheck.provider((Provider) purchaseRepositoryFactory);
    this.defaultDispatcherHolder = new DefaultDispatcherProvider(component);
    // The product store receives the memoized purchase repository, so product and purchase code
    // share one repository instance.
    this.productRepositoryFactory = RepositoryFactory.create(serviceConnectionProvider, purchaseRepositoryProvider, defaultDispatcherHolder);
    this.productRepositoryProvider = (Provider) productRepositoryFactory;
    this.productRepositoryProvider = DoubleCheck.provider(productRepositoryProvider);
    this.configProvider = new ConfigProvider(component);
    // The notifier comes from its own factory on the main scope and is separate from the
    // connection. It is memoized before the purchase controller and paid-user manager capture it,
    // so both share one notifier.
    this.purchaseNotifierHolder = ScopeBindingFactory.create(mainCoroutineScopeProvider);
    this.purchaseNotifierHolder = DoubleCheck.provider(purchaseNotifierHolder);
    // The purchase controller takes almost every earlier binding, which is why it is built this
    // late; the JSON parser goes in as the raw parent adapter, so no parser is cached at this
    // level.
    this.purchaseProcessorProvider = ProductLoaderFactory.create(contextProvider, configProvider, productRepositoryProvider, purchaseRepositoryProvider, purchaseNotifierHolder, jsonParserProvider, serviceConnectionProvider, retrofitInstanceHolder);
    this.purchaseProcessorProvider = DoubleCheck.provider(purchaseProcessorProvider);
    this.serviceConnectionHolder = new MainDispatcherProvider(component);
    // The paid-user manager receives the memoized SharedPreferences directly, not only the payload
    // store built on them, plus the main dispatcher held in serviceConnectionHolder.
    this.paidUserProvider = ConfigLoaderFactory.create(purchaseNotifierHolder, configProvider, purchaseRepositoryProvider, sharedPreferencesProvider, retrofitInstanceHolder, serviceConnectionHolder);
    this.paidUserProvider = DoubleCheck.provider(paidUserProvider);
    // The cast comes after the wrap, so paidUserTrackerProvider hands out the same memoized
    // PaidUserManager instead of a new one per call.
    this.paidUserTrackerProvider = (Provider) paidUserProvider;
    this.retrofitProvider = new RetrofitProvider(component);
    this.serviceProvider = RetrofitServiceFactory.create(retrofitProvider);
    this.environmentInfoProvider = new EnvironmentInfoProvider(component);
    this.commonQueryParamsProvider = new CommonQueryParamsProviderImpl(component);
    // Parser, query parameters and environment info arrive as parent adapters that are read
    // whenever the factory runs; the verification repository itself is memoized on the next line.
    this.verificationRepositoryFactory = RequestBuilderFactory.create(jsonParserProvider, serviceProvider, commonQueryParamsProvider, environmentInfoProvider, retrofitInstanceHolder);
    this.verificationRepositoryProvider = DoubleCheck.provider((Provider) verificationRepositoryFactory);
  }

  // Performs members injection only; the caller keeps obj, whose JSON parser arrives as a Lazy.
  @Override
  public void inject$core_release(PurchaseConverter obj) {
    injectSetup(obj);
  }

  @Override
  public VerificationRepository getVerificationRepository() {
    return verificationRepositoryProvider.get();
  }

  @Override
  public Analytics getAnalytics$core_release() {
    // Each pass-through getter asks the parent on every call and caches nothing; checkNotNull
    // turns a null from the parent into a NullPointerException with this message.
    return Preconditions.checkNotNull(component.getAnalytics(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ApplicationState getApplicationState$core_release() {
    return Preconditions.checkNotNull(component.getApplicationState(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CoroutineDispatcher getDefaultDispatcher$core_release() {
    return Preconditions.checkNotNull(component.getDefaultDispatcher(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public JsonParser getJsonParser$core_release() {
    return Preconditions.checkNotNull(component.getJsonParser(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CoroutineScope getMainCoroutineScope$core_release() {
    return Preconditions.checkNotNull(component.getMainCoroutineScope(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public LoadProductsTask createLoadProductsTask$core_release() {
    // Builds a new LoadProductsTask on every call, but its purchase and product repositories are
    // the component's memoized instances. The scope, connectivity observer and application state
    // are fetched from the parent at call time. A first call can trigger building the repositories
    // together with the connection, DAO and preferences they depend on.
    return new LoadProductsTask(Preconditions.checkNotNull(component.getMainCoroutineScope(), "Cannot return null from a non-@Nullable component method"), purchaseRepositoryProvider.get(), productRepositoryProvider.get(), Preconditions.checkNotNull(component.getConnectivityObserver(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getApplicationState(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public PaidUserTracker getPaidUser$core_release() {
    // Returns the memoized paid-user manager, seen through its PaidUserTracker type.
    return paidUserTrackerProvider.get();
  }

  @Override
  public PayloadStore getPreferences$core_release() {
    return preferencesProvider.get();
  }

  @Override
  public ProductStore getProductRepository$core_release() {
    return productRepositoryProvider.get();
  }

  @Override
  public PurchaseNotifier getPurchaseNotifier$core_release() {
    // Main-scope notifier, the same instance the purchase controller and paid-user manager
    // received.
    return purchaseNotifierHolder.get();
  }

  @Override
  public PurchaseFlowController getPurchaseProcessor$core_release() {
    return purchaseProcessorProvider.get();
  }

  @Override
  public PurchaseRepository getPurchaseRepository$core_release() {
    return purchaseRepositoryProvider.get();
  }

  @Override
  public BillingConnection getServiceConnection$core_release() {
    // The single memoized connection that the purchase repository, product store and purchase
    // controller also received.
    return serviceConnectionProvider.get();
  }

  // Its private constructor leaves builder() as the only way to obtain a factory.
  public static final class ComponentFactory implements BillingCoreComponent.Factory {
    private ComponentFactory() {
    }

    @Override
    public BillingCoreComponent create(FelisCoreComponent component) {
      // Rejects a null parent here; otherwise the adapter providers would fail only later, on
      // their first get().
      Preconditions.checkNotNull(component);
      return new BillingCoreComponentImpl(component);
    }
  }

  // Each adapter provider like this one forwards get() to one parent getter without caching, so
  // values the parent owns can be passed to factories as Provider objects.
  public static class MainCoroutineScopeProvider implements Provider<CoroutineScope> {
    private final FelisCoreComponent component;

    public MainCoroutineScopeProvider(FelisCoreComponent component) {
      this.component = component;
    }

    @Override
    public CoroutineScope get() {
      return Preconditions.checkNotNull(component.getMainCoroutineScope(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class ContextProvider implements Provider<Context> {
    private final FelisCoreComponent component;

    public ContextProvider(FelisCoreComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class DefaultDispatcherProvider implements Provider<CoroutineDispatcher> {
    private final FelisCoreComponent component;

    public DefaultDispatcherProvider(FelisCoreComponent component) {
      this.component = component;
    }

    @Override
    public CoroutineDispatcher get() {
      return Preconditions.checkNotNull(component.getDefaultDispatcher(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class DefaultCoroutineScopeProvider implements Provider<CoroutineScope> {
    private final FelisCoreComponent component;

    public DefaultCoroutineScopeProvider(FelisCoreComponent component) {
      this.component = component;
    }

    @Override
    public CoroutineScope get() {
      // Supplies the default scope that the graph stores in retrofitInstanceHolder.
      return Preconditions.checkNotNull(component.getDefaultCoroutineScope(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class ConfigProvider implements Provider<Config> {
    private final FelisCoreComponent component;

    public ConfigProvider(FelisCoreComponent component) {
      this.component = component;
    }

    @Override
    public Config get() {
      return Preconditions.checkNotNull(component.getConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class MainDispatcherProvider implements Provider<CoroutineDispatcher> {
    private final FelisCoreComponent component;

    public MainDispatcherProvider(FelisCoreComponent component) {
      this.component = component;
    }

    @Override
    public CoroutineDispatcher get() {
      // Supplies the main dispatcher that the graph stores in serviceConnectionHolder.
      return Preconditions.checkNotNull(component.getMainDispatcher(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class JsonParserProvider implements Provider<JsonParser> {
    private final FelisCoreComponent component;

    public JsonParserProvider(FelisCoreComponent component) {
      this.component = component;
    }

    @Override
    public JsonParser get() {
      return Preconditions.checkNotNull(component.getJsonParser(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class RetrofitProvider implements Provider<Retrofit> {
    private final FelisCoreComponent component;

    public RetrofitProvider(FelisCoreComponent component) {
      this.component = component;
    }

    @Override
    public Retrofit get() {
      // Read only by RetrofitServiceFactory, which builds the verification API from it.
      return Preconditions.checkNotNull(component.getRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class CommonQueryParamsProviderImpl implements Provider<CommonQueryParamsProvider> {
    private final FelisCoreComponent component;

    public CommonQueryParamsProviderImpl(FelisCoreComponent component) {
      this.component = component;
    }

    @Override
    public CommonQueryParamsProvider get() {
      return Preconditions.checkNotNull(component.getCommonQueryParamsProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // This adapter and CommonQueryParamsProviderImpl are consumed only by the verification
  // repository factory.
  public static class EnvironmentInfoProvider implements Provider<EnvironmentInfo> {
    private final FelisCoreComponent component;

    public EnvironmentInfoProvider(FelisCoreComponent component) {
      this.component = component;
    }

    @Override
    public EnvironmentInfo get() {
      return Preconditions.checkNotNull(component.getEnvironmentInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
