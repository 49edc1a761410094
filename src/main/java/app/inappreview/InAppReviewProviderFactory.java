package app.inappreview;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.inappreview.FelisInAppReviewProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Same binding as InAppReviewFactory, but it calls the module through its Companion field.
 */
public final class InAppReviewProviderFactory implements Factory<FelisInAppReviewProvider> {
  private final Provider<Loader> loaderProvider;

  public InAppReviewProviderFactory(Provider<Loader> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  @Override
  public FelisInAppReviewProvider get() {
    return provideInAppReviewProvider(loaderProvider.get());
  }

  public static InAppReviewProviderFactory create(Provider<Loader> loaderProvider) {
    return new InAppReviewProviderFactory(loaderProvider);
  }

  /**
   * Delegates to the module's Companion object. Nothing here caches, so each call asks the
   * module again.
   */
  public static FelisInAppReviewProvider provideInAppReviewProvider(Loader loader) {
    return InAppReviewModule.Companion.provideInAppReviewProvider(loader);
  }
}
