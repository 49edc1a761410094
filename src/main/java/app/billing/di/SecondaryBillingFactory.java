/*
 * Dagger factory that builds a Billing from a Loader. It calls BillingModule.provideBilling
 * statically rather than through INSTANCE.
 */
package app.billing.di;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.billing.api.Billing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecondaryBillingFactory implements Factory<Billing> {
  private final Provider<Loader> loaderProvider;

  public SecondaryBillingFactory(Provider<Loader> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  public static Billing provideBilling(Loader loader) {
    return BillingModule.provideBilling(loader);
  }

  public static SecondaryBillingFactory create(Provider<Loader> loaderProvider) {
    return new SecondaryBillingFactory(loaderProvider);
  }

  @Override
  public Billing get() {
    // Each get() pulls a Loader from the provider and hands it to the module. Nothing is cached
    // here.
    return provideBilling(loaderProvider.get());
  }
}
