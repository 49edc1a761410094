/*
 * Wires a Context into a cached Loader and turns that Loader into a Billing on request. create()
 * null-checks the Context and then builds the component. The constructor runs initialize() once to
 * set up the provider chain, and billing() reads from that chain.
 */
package app.billing.di;

import android.content.Context;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.base.loader.LoaderImpl;
import com.ixtenix.felis.base.loader.LoaderImpl_Factory;
import com.ixtenix.felis.billing.api.Billing;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingComponent2 implements BillingComponent {
  private Provider<Context> contextProvider;

  private Provider<LoaderImpl> loaderImplProvider;

  private Provider<Loader> loaderProvider;

  private BillingComponent2(Context context) {
    initialize(context);
  }

  public static BillingComponent.Factory2 builder() {
    return new Builder();
  }

  private void initialize(final Context context) {
    this.contextProvider = InstanceFactory.create(context);
    this.loaderImplProvider = LoaderImpl_Factory.create(contextProvider);
    // DoubleCheck memoizes the LoaderImpl factory, so every billing() call on this component
    // reuses a single LoaderImpl.
    this.loaderProvider = DoubleCheck.provider((Provider) loaderImplProvider);
  }

  @Override
  public Billing billing() {
    return BillingModule.provideBilling(loaderProvider.get());
  }

  public static final class Builder implements BillingComponent.Factory2 {
    private Builder() {
    }

    @Override
    public BillingComponent create(Context context) {
      // A null Context throws here, before any provider is built.
      Preconditions.checkNotNull(context);
      return new BillingComponent2(context);
    }
  }
}
