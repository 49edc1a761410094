/*
 * Adapts the module's static review-provider method to a Provider. Each get asks the loader
 * provider for a Loader and hands it to InAppReviewModule without caching, so reuse depends on the
 * DoubleCheck wrapper the component puts around this factory.
 */
package app.inappreview;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.inappreview.FelisInAppReviewProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppReviewFactory implements Factory<FelisInAppReviewProvider> {
  private final Provider<Loader> loaderProvider;

  public InAppReviewFactory(Provider<Loader> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  @Override
  public FelisInAppReviewProvider get() {
    return provideInAppReviewProvider(loaderProvider.get());
  }

  public static InAppReviewFactory create(Provider<Loader> loaderProvider) {
    return new InAppReviewFactory(loaderProvider);
  }

  public static FelisInAppReviewProvider provideInAppReviewProvider(Loader loader) {
    return InAppReviewModule.provideInAppReviewProvider(loader);
  }
}
