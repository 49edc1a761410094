/*
 * Builds a SignatureProviderImpl from an Android Context. It takes a Context from the provider on
 * every get() and keeps no instance between calls.
 */
package com.ixtenix.felis.core.signature;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersistenceFactory implements Factory<SignatureProviderImpl> {
  private final Provider<Context> contextProvider;

  public PersistenceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Callers that already hold a Context can build the object here without going through a
   * provider.
   */
  public static SignatureProviderImpl newPersistence(Context context) {
    return new SignatureProviderImpl(context);
  }

  public static PersistenceFactory create(Provider<Context> contextProvider) {
    return new PersistenceFactory(contextProvider);
  }

  @Override
  public SignatureProviderImpl get() {
    return newPersistence(contextProvider.get());
  }
}
