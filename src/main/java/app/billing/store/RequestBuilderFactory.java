/*
 * Dagger factory that builds a new PurchaseVerifier on each get(). The verifier takes a JSON
 * parser, the verification API, common query parameters, environment info and a coroutine scope.
 * create() stores the five providers, and get() resolves them all and forwards them to
 * newInstance().
 */
package app.billing.store;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import receipt.api.VerificationApi;

public final class RequestBuilderFactory implements Factory<PurchaseVerifier> {
  private final Provider<JsonParser> arg0Provider;

  private final Provider<VerificationApi> arg1Provider;

  private final Provider<CommonQueryParamsProvider> arg2Provider;

  private final Provider<EnvironmentInfo> arg3Provider;

  private final Provider<CoroutineScope> arg4Provider;

  public RequestBuilderFactory(Provider<JsonParser> arg0Provider,
      Provider<VerificationApi> arg1Provider, Provider<CommonQueryParamsProvider> arg2Provider,
      Provider<EnvironmentInfo> arg3Provider, Provider<CoroutineScope> arg4Provider) {
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
    this.arg2Provider = arg2Provider;
    this.arg3Provider = arg3Provider;
    this.arg4Provider = arg4Provider;
  }

  /**
   * The argument order must match the PurchaseVerifier constructor. The three Provider types are
   * distinct, so a swap would not compile.
   */
  public static PurchaseVerifier newInstance(JsonParser arg0, VerificationApi arg1,
      CommonQueryParamsProvider arg2, EnvironmentInfo arg3, CoroutineScope arg4) {
    return new PurchaseVerifier(arg0, arg1, arg2, arg3, arg4);
  }

  public static RequestBuilderFactory create(Provider<JsonParser> arg0Provider,
      Provider<VerificationApi> arg1Provider, Provider<CommonQueryParamsProvider> arg2Provider,
      Provider<EnvironmentInfo> arg3Provider, Provider<CoroutineScope> arg4Provider) {
    return new RequestBuilderFactory(arg0Provider, arg1Provider, arg2Provider, arg3Provider, arg4Provider);
  }

  @Override
  public PurchaseVerifier get() {
    // Every provider is called once per get(), so a new verifier is built each time from whatever
    // instances those providers return.
    return newInstance(arg0Provider.get(), arg1Provider.get(), arg2Provider.get(), arg3Provider.get(), arg4Provider.get());
  }
}
