/*
 * Creates SharedPrefsRemoteConfigMetadata objects for Dagger from a Context provider. Each get()
 * reads the provider once and constructs a new metadata object, and newInstance does the same for
 * a Context the caller already has.
 */
package com.ixtenix.felis.core.remoteconfig;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextFactory implements Factory<SharedPrefsRemoteConfigMetadata> {
   private final Provider<Context> contextProvider;

   public ContextFactory(Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   @Override
   public SharedPrefsRemoteConfigMetadata get() {
      return newInstance(contextProvider.get());
   }

   public static ContextFactory create(Provider<Context> contextProvider) {
      return new ContextFactory(contextProvider);
   }

   public static SharedPrefsRemoteConfigMetadata newInstance(Context context) {
      return new SharedPrefsRemoteConfigMetadata(context);
   }
}
