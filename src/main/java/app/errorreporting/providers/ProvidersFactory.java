package app.errorreporting.providers;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.errorreporting.FelisErrorReportingProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * Factory for the reporting providers list that goes through the module's static provider function.
 */
public final class ProvidersFactory implements Factory<List<FelisErrorReportingProvider>> {
  private final Provider<Loader> arg0Provider;

  public ProvidersFactory(Provider<Loader> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static List<FelisErrorReportingProvider> provideProviders(Loader arg0) {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a
    // null list. An empty list still passes.
    return Preconditions.checkNotNullFromProvides(ErrorReportingModule.provideErrorReportingProviders(arg0));
  }

  public static ProvidersFactory create(Provider<Loader> arg0Provider) {
    return new ProvidersFactory(arg0Provider);
  }

  @Override
  public List<FelisErrorReportingProvider> get() {
    // The list is built again on each call; any caching has to come from a wrapping DoubleCheck.
    return provideProviders(arg0Provider.get());
  }
}
