/*
 * Dagger factory that builds a Billing from a Loader. It calls the module through
 * BillingModule.INSTANCE.
 */
package app.billing.di;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.billing.api.Billing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrimaryBillingFactory implements Factory<Billing> {
  private final Provider<Loader> arg0Provider;

  public PrimaryBillingFactory(Provider<Loader> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static Billing provideBilling(Loader arg0) {
    return BillingModule.INSTANCE.provideBilling(arg0);
  }

  public static PrimaryBillingFactory create(Provider<Loader> arg0Provider) {
    return new PrimaryBillingFactory(arg0Provider);
  }

  @Override
  public Billing get() {
    // The Loader is read from the provider on every get(). Whether it is shared between calls
    // depends on the provider passed to create().
    return provideBilling(arg0Provider.get());
  }
}
