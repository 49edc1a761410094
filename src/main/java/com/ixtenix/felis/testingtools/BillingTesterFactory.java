/*
 * Builds a SabretoothUrlDelegate from a SabretoothUtils obtained from the stored provider. Each
 * get asks the provider again and calls the constructor through newInstance, so no delegate is
 * reused across calls.
 */
package com.ixtenix.felis.testingtools;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingTesterFactory implements Factory<SabretoothUrlDelegate> {
  private final Provider<SabretoothUtils> helperProvider;

  public BillingTesterFactory(Provider<SabretoothUtils> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public SabretoothUrlDelegate get() {
    return newInstance(helperProvider.get());
  }

  public static BillingTesterFactory create(Provider<SabretoothUtils> helperProvider) {
    return new BillingTesterFactory(helperProvider);
  }

  /**
   * Direct construction path, also used by get.
   */
  public static SabretoothUrlDelegate newInstance(SabretoothUtils helper) {
    return new SabretoothUrlDelegate(helper);
  }
}
