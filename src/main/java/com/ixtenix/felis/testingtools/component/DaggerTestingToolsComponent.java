/*
 * Builds the testing-tools component on top of a core component. Remote config, environment info,
 * service discovery, context and the main coroutine scope are read from the core component on each
 * request and checked for null. The billing repository and the testing helper are built on first
 * use and then reused through DoubleCheck providers. A component is obtained only through
 * builder().create(core), which checks the core for null and runs initialize before any getter can
 * be reached. inject(BillingViewModel) hands a view model the same shared billing repository that
 * getBillingController returns.
 */
package com.ixtenix.felis.testingtools.component;

import android.content.Context;

import com.ixtenix.felis.core.config.RemoteConfigRepository;
import com.ixtenix.felis.core.di.FelisCoreComponent;
import com.ixtenix.felis.core.info.EnvironmentInfoInternal;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal;
import com.ixtenix.felis.testingtools.SabretoothUrlDelegate;
import com.ixtenix.felis.testingtools.SabretoothUtils;
import com.ixtenix.felis.testingtools.TestingHelperFactory;
import com.ixtenix.felis.testingtools.billing2.BillingRepository;
import com.ixtenix.felis.testingtools.billing2.BillingTestFragmentInjector;
import com.ixtenix.felis.testingtools.billing2.BillingViewModel;
import com.ixtenix.felis.testingtools.billing2.ScopedBillingTesterFactory;
import com.ixtenix.felis.testingtools.component.module.BillingFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerTestingToolsComponent implements TestingToolsComponent {
  // The core component that every pass-through getter and both nested providers read from; its
  // values are not cached in this class.
  private final FelisCoreComponent component;

  private Provider<CoroutineScope> mainScopeProvider;

  private Provider<BillingRepository> billingProvider;

  private Provider<Context> contextProvider;

  private Provider<SabretoothUtils> testingToolsApiProvider;

  // Private, so instances come only from Builder.create, where the core has already been
  // null-checked before initialize wires the providers.
  private DaggerTestingToolsComponent(FelisCoreComponent felisCoreComponentParam) {
    this.component = felisCoreComponentParam;
    initialize(felisCoreComponentParam);

  }

  public static TestingToolsComponent.Factory builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FelisCoreComponent felisCoreComponentParam) {
    // Order matters here: mainScopeProvider must exist before billingProvider is built from it,
    // and contextProvider before testingToolsApiProvider, or the factories would receive null
    // providers.
    this.mainScopeProvider = new CoroutineScopeProvider(felisCoreComponentParam);
    // DoubleCheck caches the result per component: the first get() builds the billing repository
    // from the main scope and a Billing, and later calls return that same object, so
    // getBillingController and injected view models share it.
    this.billingProvider = DoubleCheck.provider((Provider) ScopedBillingTesterFactory.create(mainScopeProvider, BillingFactory.create()));
    this.contextProvider = new ContextProvider2(felisCoreComponentParam);
    // The same caching applies to the testing helper, which is created from the context on the
    // first get().
    this.testingToolsApiProvider = DoubleCheck.provider((Provider) TestingHelperFactory.create(contextProvider));
  }

  @Override
  public RemoteConfigRepository getRemoteConfigRepository() {
    return Preconditions.checkNotNullFromComponent(component.getRemoteConfigRepository());
  }

  @Override
  public EnvironmentInfoInternal getEnvironmentInfo() {
    return Preconditions.checkNotNullFromComponent(component.getEnvironmentInfoInternal$core_release());
  }

  @Override
  public SabretoothUrlDelegate getTestingToolsManager() {
    // Returns a new delegate on each call, but every delegate wraps the single cached testing
    // helper.
    return new SabretoothUrlDelegate(testingToolsApiProvider.get());
  }

  @Override
  public BillingRepository getBillingController() {
    return billingProvider.get();
  }

  @Override
  public ServiceDiscoveryInternal getServiceDiscovery() {
    return Preconditions.checkNotNullFromComponent(component.getServiceDiscovery());
  }

  @Override
  public void inject(BillingViewModel viewModel) {
    injectBilling(viewModel);
  }

  // Sets the billing tester on the view model through the injector, using the cached repository,
  // and returns the same instance.
  private BillingViewModel injectBilling(BillingViewModel instance) {
    BillingTestFragmentInjector.injectBillingTester(instance, billingProvider.get());
    return instance;
  }

  @Override
  public SabretoothUtils getTestingTools() {
    return testingToolsApiProvider.get();
  }

  public static final class Builder implements TestingToolsComponent.Factory {
    private Builder() {
    }

    @Override
    public TestingToolsComponent create(FelisCoreComponent component) {
      Preconditions.checkNotNull(component);
      return new DaggerTestingToolsComponent(component);
    }
  }

  // Defers reading the context until get(), reads it from the core again on each call, and fails
  // if the core returns null.
  public static class ContextProvider2 implements Provider<Context> {
    private final FelisCoreComponent component;

    public ContextProvider2(FelisCoreComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNullFromComponent(component.getContext());
    }
  }

  // Like ContextProvider2, but for the main scope; because billingProvider caches, the scope is
  // read only once per component.
  public static class CoroutineScopeProvider implements Provider<CoroutineScope> {
    private final FelisCoreComponent component;

    public CoroutineScopeProvider(FelisCoreComponent component) {
      this.component = component;
    }

    @Override
    public CoroutineScope get() {
      return Preconditions.checkNotNullFromComponent(component.getMainCoroutineScope());
    }
  }
}
