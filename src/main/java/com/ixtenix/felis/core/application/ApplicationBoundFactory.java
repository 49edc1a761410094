/*
 * Builds AppStateImpl objects for Dagger from an Application obtained through a Provider. Each
 * get() asks the provider for the Application and constructs a fresh AppStateImpl, and newInstance
 * does the same for an Application the caller already holds.
 */
package com.ixtenix.felis.core.application;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationBoundFactory implements Factory<AppStateImpl> {
   private final Provider<Application> applicationProvider;

   public ApplicationBoundFactory(Provider<Application> applicationProvider) {
      this.applicationProvider = applicationProvider;
   }

   @Override
   public AppStateImpl get() {
      return newInstance(applicationProvider.get());
   }

   public static ApplicationBoundFactory create(
       Provider<Application> applicationProvider) {
      return new ApplicationBoundFactory(applicationProvider);
   }

   public static AppStateImpl newInstance(Application application) {
      return new AppStateImpl(application);
   }
}
