/*
 * A Dagger Factory for LoaderImpl: get() pulls a Context from the provider and builds a new
 * LoaderImpl on every call, while newInstance builds one from a Context the caller already holds.
 */
package com.ixtenix.felis.base.loader;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoaderImpl_Factory implements Factory<LoaderImpl> {
    private final Provider<Context> contextProvider;

    public LoaderImpl_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public LoaderImpl get() {
        return newInstance(contextProvider.get());
    }

    public static LoaderImpl_Factory create(Provider<Context> contextProvider) {
        return new LoaderImpl_Factory(contextProvider);
    }

    public static LoaderImpl newInstance(Context context) {
        return new LoaderImpl(context);
    }
}
