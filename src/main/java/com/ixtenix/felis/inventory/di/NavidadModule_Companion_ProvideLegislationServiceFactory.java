/*
 * Adapts an AgeGate into a LegislationService. get() fetches the AgeGate from its provider and
 * passes it to NavidadModule.Companion.provideLegislationService, whose result must not be null.
 */
package com.ixtenix.felis.inventory.di;

import com.ixtenix.felis.legacy.AgeGate;
import com.ixtenix.inventory.api.o7.LegislationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavidadModule_Companion_ProvideLegislationServiceFactory implements Factory<LegislationService> {
  private final Provider<AgeGate> ageGateProvider;

  public NavidadModule_Companion_ProvideLegislationServiceFactory(
      Provider<AgeGate> ageGateProvider) {
    this.ageGateProvider = ageGateProvider;
  }

  @Override
  public LegislationService get() {
    return provideLegislationService(ageGateProvider.get());
  }

  public static NavidadModule_Companion_ProvideLegislationServiceFactory create(
      Provider<AgeGate> ageGateProvider) {
    return new NavidadModule_Companion_ProvideLegislationServiceFactory(ageGateProvider);
  }

  public static LegislationService provideLegislationService(AgeGate ageGate) {
    // Preconditions.checkNotNullFromProvides throws a NullPointerException on a null result, so
    // the failure shows up where the value is requested rather than later.
    return Preconditions.checkNotNullFromProvides(NavidadModule.Companion.provideLegislationService(ageGate));
  }
}
