/*
 * Builds an in-app review provider for one Android Context. The nested factory checks the context,
 * the constructor wires a chain of providers, and getInAppReviewProvider pulls a value through
 * that chain. The chain runs from the context to the loader implementation, then the loader, then
 * the review provider. The loader and the review provider are each wrapped in DoubleCheck, so one
 * component hands out a single review provider and builds its loader at most once, on the first
 * request.
 */
package app.inappreview;

import android.content.Context;

import com.ixtenix.felis.base.loader.Loader;
import com.ixtenix.felis.base.loader.LoaderImpl;
import com.ixtenix.felis.base.loader.LoaderImpl_Factory;
import com.ixtenix.felis.inappreview.FelisInAppReviewProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InAppReviewComponentImpl implements InAppReviewComponent {
    /**
     * Set only in initialize and never changed afterwards; each later get reads through this fixed
     * chain.
     */
    private Provider<Context> contextProvider;
    private Provider<LoaderImpl> loaderImplProvider;
    private Provider<Loader> loaderProvider;
    private Provider<FelisInAppReviewProvider> inAppReviewProviderProvider;

    private InAppReviewComponentImpl(Context context) {
        initialize(context);
    }

    private void initialize(Context context) {
        this.contextProvider = InstanceFactory.create(context);
        this.loaderImplProvider = LoaderImpl_Factory.create(this.contextProvider);
        // The loader implementation is bound to its interface type through a raw provider
        this.loaderProvider = DoubleCheck.provider((Provider) this.loaderImplProvider);
        this.inAppReviewProviderProvider = DoubleCheck.provider(InAppReviewFactory.create(this.loaderProvider));
    }

    public static InAppReviewComponent.Factory builder() {
        return new InAppReviewComponentBuilderImpl();
    }

    @Override
    public FelisInAppReviewProvider getInAppReviewProvider() {
        return this.inAppReviewProviderProvider.get();
    }

    public static final class InAppReviewComponentBuilderImpl implements InAppReviewComponent.Factory {
        private InAppReviewComponentBuilderImpl() {
        }

        @Override
        public InAppReviewComponent create(Context context) {
            Preconditions.checkNotNull(context);
            return new InAppReviewComponentImpl(context);
        }
    }
}
