/*
 * Supplies a Billing through one shared, stateless factory instance held by a lazy holder; each
 * get() or provideBilling() call asks BillingModule's companion for a Billing and rejects a null
 * result.
 */
package com.ixtenix.felis.testingtools.component.module;

import com.ixtenix.felis.billing.api.Billing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class BillingFactory implements Factory<Billing> {
  @Override
  public Billing get() {
    return provideBilling();
  }

  public static BillingFactory create() {
    return BillingFactoryHolder.INSTANCE;
  }

  public static Billing provideBilling() {
    return Preconditions.checkNotNullFromProvides(BillingModule.Companion.provideBilling());
  }

  public static final class BillingFactoryHolder {
    private static final BillingFactory INSTANCE = new BillingFactory();

    private BillingFactoryHolder() {
    }
  }
}
