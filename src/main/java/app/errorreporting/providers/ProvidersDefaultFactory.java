/*
 * Dagger factory that produces the list of error-reporting providers from a Loader by delegating
 * to ErrorReportingModule.
 */
package app.errorreporting.providers;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.errorreporting.FelisErrorReportingProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProvidersDefaultFactory implements Factory<List<FelisErrorReportingProvider>> {
  private final Provider<Loader> arg0Provider;

  public ProvidersDefaultFactory(Provider<Loader> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static List<FelisErrorReportingProvider> provideProviders(Loader arg0) {
    // If the module returns null, this throws instead of handing null to the graph. An empty list
    // is returned as is.
    return Preconditions.checkNotNullFromProvides(ErrorReportingModule.provideErrorReportingProviders(arg0));
  }

  public static ProvidersDefaultFactory create(Provider<Loader> arg0Provider) {
    return new ProvidersDefaultFactory(arg0Provider);
  }

  @Override
  public List<FelisErrorReportingProvider> get() {
    // No caching happens here. Callers that need one shared list wrap this factory, as
    // ErrorReportingComponent2 does with DoubleCheck.
    return provideProviders(arg0Provider.get());
  }
}
