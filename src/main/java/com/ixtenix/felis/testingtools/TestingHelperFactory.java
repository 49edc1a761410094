/*
 * Builds SabretoothUtils from a Context. get fetches the Context from the stored provider on every
 * call and hands it to newInstance, so each call returns a new SabretoothUtils; create is a static
 * shortcut for the constructor.
 */
package com.ixtenix.felis.testingtools;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TestingHelperFactory implements Factory<SabretoothUtils> {
  private final Provider<Context> contextProvider;

  public TestingHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SabretoothUtils get() {
    return newInstance(contextProvider.get());
  }

  public static TestingHelperFactory create(Provider<Context> contextProvider) {
    return new TestingHelperFactory(contextProvider);
  }

  public static SabretoothUtils newInstance(Context context) {
    return new SabretoothUtils(context);
  }
}
