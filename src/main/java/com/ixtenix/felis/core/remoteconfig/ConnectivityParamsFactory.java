/*
 * Builds QueryParamsBuilder objects for Dagger from five providers, from EnvironmentInfo to a
 * coroutine dispatcher. get() resolves every provider eagerly, so each dependency is obtained when
 * the builder is created and none is deferred through a Lazy. create wraps the providers in a
 * factory, and newInstance is the direct construction path.
 */
package com.ixtenix.felis.core.remoteconfig;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.legacy.AgeGate;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ConnectivityParamsFactory implements Factory<QueryParamsBuilder> {
   private final Provider<EnvironmentInfo> environmentInfoProvider;

   private final Provider<AgeGate> ageGateProvider;

   private final Provider<ConnectivityObserver> connectivityHelperProvider;

   private final Provider<CommonQueryParamsProvider> commonQueryParamsProvider;

   private final Provider<CoroutineDispatcher> dispatcherProvider;

   /**
    * Providers are only stored here, and nothing is resolved until get() is called.
    */
   public ConnectivityParamsFactory(Provider<EnvironmentInfo> environmentInfoProvider,
                                    Provider<AgeGate> ageGateProvider,
                                    Provider<ConnectivityObserver> connectivityHelperProvider,
                                    Provider<CommonQueryParamsProvider> commonQueryParamsProvider,
                                    Provider<CoroutineDispatcher> dispatcherProvider) {
      this.environmentInfoProvider = environmentInfoProvider;
      this.ageGateProvider = ageGateProvider;
      this.connectivityHelperProvider = connectivityHelperProvider;
      this.commonQueryParamsProvider = commonQueryParamsProvider;
      this.dispatcherProvider = dispatcherProvider;
   }

   @Override
   public QueryParamsBuilder get() {
      // Java evaluates these arguments left to right, so the providers are called from environment
      // info to dispatcher. If one throws, the later providers are never called and no builder is
      // made.
      return newInstance(environmentInfoProvider.get(),
          ageGateProvider.get(), connectivityHelperProvider.get(),
          commonQueryParamsProvider.get(), dispatcherProvider.get());
   }

   public static ConnectivityParamsFactory create(
       Provider<EnvironmentInfo> environmentInfoProvider,
       Provider<AgeGate> ageGateProvider,
       Provider<ConnectivityObserver> connectivityHelperProvider,
       Provider<CommonQueryParamsProvider> commonQueryParamsProvider,
       Provider<CoroutineDispatcher> dispatcherProvider) {
      return new ConnectivityParamsFactory(environmentInfoProvider, ageGateProvider, connectivityHelperProvider, commonQueryParamsProvider, dispatcherProvider);
   }

   /**
    * Passes the five arguments positionally to the QueryParamsBuilder constructor, in the same
    * order get() resolves them. This lets a caller construct the builder from objects it already
    * holds.
    */
   public static QueryParamsBuilder newInstance(EnvironmentInfo environmentInfo,
                                                AgeGate ageGate,
                                                ConnectivityObserver connectivityHelper,
                                                CommonQueryParamsProvider commonQueryParamsProvider,
                                                CoroutineDispatcher dispatcher) {
      return new QueryParamsBuilder(environmentInfo, ageGate, connectivityHelper, commonQueryParamsProvider, dispatcher);
   }
}
