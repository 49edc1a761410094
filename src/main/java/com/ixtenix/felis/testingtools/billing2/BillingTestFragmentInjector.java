/*
 * Fills the repository field of a BillingViewModel after the object exists. injectMembers takes
 * one BillingRepository from the stored provider per call and passes it to injectBillingTester,
 * which writes it straight into the field and replaces any earlier value.
 */
package com.ixtenix.felis.testingtools.billing2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingTestFragmentInjector implements MembersInjector<BillingViewModel> {
  private final Provider<BillingRepository> billingTesterProvider;

  public BillingTestFragmentInjector(Provider<BillingRepository> billingTesterProvider) {
    this.billingTesterProvider = billingTesterProvider;
  }

  public static MembersInjector<BillingViewModel> create(
      Provider<BillingRepository> billingTesterProvider) {
    return new BillingTestFragmentInjector(billingTesterProvider);
  }

  @Override
  public void injectMembers(BillingViewModel instance) {
    injectBillingTester(instance, billingTesterProvider.get());
  }

  public static void injectBillingTester(BillingViewModel instance,
      BillingRepository billingTester) {
    // Direct field write, so the field must be non-private and visible from this package.
    instance.repository = billingTester;
  }
}
