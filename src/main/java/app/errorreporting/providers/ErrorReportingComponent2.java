/*
 * Builds the list of error-reporting providers from a Loader that is created from the Context.
 * Both the Loader and the list are memoized per component. create() null-checks the Context, and
 * the constructor wires the chain once. getErrorReportingProviders() then returns the cached list.
 */
package app.errorreporting.providers;

import android.content.Context;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.base.loader.LoaderImpl;
import com.ixtenix.felis.base.loader.LoaderImpl_Factory;
import com.ixtenix.felis.errorreporting.FelisErrorReportingProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ErrorReportingComponent2 implements ErrorReportingComponent {
  private Provider<Context> contextProvider;

  private Provider<LoaderImpl> loaderImplProvider;

  private Provider<Loader> loaderProvider;

  private Provider<List<FelisErrorReportingProvider>> reportingProvidersProvider;

  private ErrorReportingComponent2(Context context) {
    initialize(context);
  }

  public static Factory builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Context context) {
    this.contextProvider = InstanceFactory.create(context);
    this.loaderImplProvider = LoaderImpl_Factory.create(contextProvider);
    // The Loader is memoized so the list factory and any later consumer share one instance.
    this.loaderProvider = DoubleCheck.provider((Provider) loaderImplProvider);
    // Wrapping the list factory in DoubleCheck means the module builds the list only on the first
    // getErrorReportingProviders() call. Later calls return that same list instance.
    this.reportingProvidersProvider = DoubleCheck.provider(ProvidersDefaultFactory.create(loaderProvider));
  }

  @Override
  public List<FelisErrorReportingProvider> getErrorReportingProviders() {
    return reportingProvidersProvider.get();
  }

  public static final class Builder implements Factory {
    private Builder() {
    }

    @Override
    public ErrorReportingComponent create(Context context) {
      // A null Context fails here with a NullPointerException, so no component is ever built
      // around null.
      Preconditions.checkNotNull(context);
      return new ErrorReportingComponent2(context);
    }
  }
}
