/*
 * Wires the video gallery's tracker and orientation objects from a FelisCoreComponent. Five small
 * adapter providers read analytics, config, the JSON parser, the main coroutine scope and the
 * Context from the core component on every get. The context feeds SharedPreferences, which
 * together with the parser builds the storage, and all of these build the tracker implementation.
 * Preferences, tracker and orientation are wrapped in DoubleCheck, so getTracker and
 * getOrientation each return one instance per component, created on the first call. Construction
 * only goes through the nested factory, which rejects a null core component.
 */
package app.videogallery.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.felis.core.analytics.Analytics;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.di.FelisCoreComponent;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.videogallery.orientation.VideoGalleryOrientation;
import com.ixtenix.felis.videogallery.tracker.VideoGalleryTracker;
import com.ixtenix.felis.videogallery.tracker.VideoGalleryTrackerImpl;

import app.videogallery.di.state.VideoGalleryStateFactory;
import app.videogallery.di.tracker.JsonPreferenceStoreFactory;
import app.videogallery.di.tracker.TrackerImplFactory;
import app.videogallery.di.tracker.VideoGalleryStorage;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class VideoGalleryComponentImpl implements VideoGalleryComponent {
    /**
     * These adapters are unscoped: each get calls back into the core component, so a dependency
     * used in two places is fetched twice.
     */
    private Provider<Analytics> analyticsProvider;
    private Provider<Config> configProvider;
    private Provider<JsonParser> jsonParserProvider;
    private Provider<CoroutineScope> coroutineScopeProvider;
    private Provider<Context> contextProvider;
    private Provider<SharedPreferences> preferencesProvider;
    /**
     * Not memoized, so each tracker implementation gets its own storage; since trackerProvider is
     * memoized, this happens once per component.
     */
    private Provider<VideoGalleryStorage> cacheProvider;
    private Provider<VideoGalleryTrackerImpl> trackerImplProvider;
    private Provider<VideoGalleryTracker> trackerProvider;
    private Provider<VideoGalleryOrientation> orientationProvider;

    private VideoGalleryComponentImpl(FelisCoreComponent component) {
        initialize(component);
    }

    private void initialize(FelisCoreComponent component) {
        this.analyticsProvider = new AnalyticsProvider(component);
        this.configProvider = new ConfigProvider(component);
        this.jsonParserProvider = new JsonParserProvider(component);
        this.coroutineScopeProvider = new MainCoroutineScopeProvider(component);
        this.contextProvider = new ContextProvider2(component);
        // Memoized so the storage reuses one SharedPreferences instance rather than asking the
        // delegate again.
        this.preferencesProvider = DoubleCheck.provider(ContextSharedPreferencesFactory.create(this.contextProvider));
        this.cacheProvider = JsonPreferenceStoreFactory.create(this.preferencesProvider, this.jsonParserProvider);
        // On the first getTracker call, analytics, config and the parser come from the core
        // component. The storage then fetches preferences, built once, and the parser a second
        // time. The coroutine scope is handed over lazily and is not read yet.
        this.trackerImplProvider = TrackerImplFactory.create(this.analyticsProvider, this.configProvider, this.jsonParserProvider, this.cacheProvider, this.coroutineScopeProvider);
        // Implementations are bound to their interface types through raw providers
        this.trackerProvider = DoubleCheck.provider((Provider) this.trackerImplProvider);
        // The OrientationHolder from the state factory is cast raw to VideoGalleryOrientation and
        // memoized, so every getOrientation call on this component returns the same holder.
        this.orientationProvider = DoubleCheck.provider((Provider) VideoGalleryStateFactory.create());
    }

    public static VideoGalleryComponent.ComponentFactory builder() {
        return new VideoGalleryComponentFactory();
    }

    @Override
    public VideoGalleryOrientation getOrientation() {
        return this.orientationProvider.get();
    }

    @Override
    public VideoGalleryTracker getTracker() {
        return this.trackerProvider.get();
    }

    public static final class VideoGalleryComponentFactory implements VideoGalleryComponent.ComponentFactory {
        private VideoGalleryComponentFactory() {
        }

        @Override
        public VideoGalleryComponent create(FelisCoreComponent component) {
            // Fails fast on a null core component, which would otherwise surface only on the first
            // get of an adapter.
            Preconditions.checkNotNull(component);
            return new VideoGalleryComponentImpl(component);
        }
    }

    /**
     * Each adapter throws NullPointerException if the core component returns null for its
     * dependency.
     */
    public static class AnalyticsProvider implements Provider<Analytics> {
        private final FelisCoreComponent component;

        public AnalyticsProvider(FelisCoreComponent component) {
            this.component = component;
        }

        @Override
        public Analytics get() {
            return Preconditions.checkNotNullFromComponent(this.component.getAnalytics());
        }
    }

    public static class ConfigProvider implements Provider<Config> {
        private final FelisCoreComponent component;

        public ConfigProvider(FelisCoreComponent component) {
            this.component = component;
        }

        @Override
        public Config get() {
            return Preconditions.checkNotNullFromComponent(this.component.getConfig());
        }
    }

    public static class JsonParserProvider implements Provider<JsonParser> {
        private final FelisCoreComponent component;

        public JsonParserProvider(FelisCoreComponent component) {
            this.component = component;
        }

        @Override
        public JsonParser get() {
            return Preconditions.checkNotNullFromComponent(this.component.getJsonParser());
        }
    }

    /**
     * Read once, when preferences are first built, because the preferences provider is memoized.
     */
    public static class ContextProvider2 implements Provider<Context> {
        private final FelisCoreComponent component;

        public ContextProvider2(FelisCoreComponent component) {
            this.component = component;
        }

        @Override
        public Context get() {
            return Preconditions.checkNotNullFromComponent(this.component.getContext());
        }
    }

    /**
     * Reached only through a Lazy in the tracker, so getMainCoroutineScope runs only when the
     * tracker first asks for the scope.
     */
    public static class MainCoroutineScopeProvider implements Provider<CoroutineScope> {
        private final FelisCoreComponent component;

        public MainCoroutineScopeProvider(FelisCoreComponent component) {
            this.component = component;
        }

        @Override
        public CoroutineScope get() {
            return Preconditions.checkNotNullFromComponent(this.component.getMainCoroutineScope());
        }
    }
}
