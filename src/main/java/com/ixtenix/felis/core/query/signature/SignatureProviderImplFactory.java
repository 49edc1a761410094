/*
 * Supplies SignatureProviderImpl for injection. The factory holds a Context provider, and each
 * get() reads it and passes the Context to newInstance, which calls the constructor. create() only
 * wraps the provider, and newInstance serves callers that already have a Context.
 */
package com.ixtenix.felis.core.query.signature;

import android.content.Context;
import com.ixtenix.felis.core.signature.SignatureProviderImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds SignatureProviderImpl.
 */
public final class SignatureProviderImplFactory implements Factory<SignatureProviderImpl> {
  private final Provider<Context> contextProvider;

  public SignatureProviderImplFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SignatureProviderImpl get() {
    return newInstance(contextProvider.get());
  }

  public static SignatureProviderImplFactory create(Provider<Context> contextProvider) {
    return new SignatureProviderImplFactory(contextProvider);
  }

  public static SignatureProviderImpl newInstance(Context context) {
    return new SignatureProviderImpl(context);
  }
}
