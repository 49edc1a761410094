/*
 * Supplies a LegislationService built by the static NavidadModule.provideLegislationService from
 * an AgeGate that is fetched on each get() call.
 */
package com.ixtenix.felis.inventory.di;

import com.ixtenix.felis.legacy.AgeGate;
import com.ixtenix.inventory.api.o7.LegislationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavidadModule_ProvideLegislationServiceFactory implements Factory<LegislationService> {
  /**
   * The AgeGate is not fetched at construction, only when get() runs.
   */
  private final Provider<AgeGate> ageGateProvider;

  public NavidadModule_ProvideLegislationServiceFactory(Provider<AgeGate> ageGateProvider) {
    this.ageGateProvider = ageGateProvider;
  }

  @Override
  public LegislationService get() {
    return provideLegislationService(ageGateProvider.get());
  }

  public static NavidadModule_ProvideLegislationServiceFactory create(
      Provider<AgeGate> ageGateProvider) {
    return new NavidadModule_ProvideLegislationServiceFactory(ageGateProvider);
  }

  public static LegislationService provideLegislationService(AgeGate ageGate) {
    // A null from the module method is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NavidadModule.provideLegislationService(ageGate));
  }
}
