/*
 * Dagger bindings for the video gallery. The orientation and tracker interfaces map to their
 * implementations, and one private SharedPreferences file is provided for classes in this graph
 * that need preferences.
 */
package app.videogallery.di

import android.content.Context
import android.content.SharedPreferences
import app.videogallery.di.state.OrientationHolder
import com.ixtenix.felis.core.di.annotation.ModuleScope
import com.ixtenix.felis.videogallery.orientation.VideoGalleryOrientation
import com.ixtenix.felis.videogallery.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.tracker.VideoGalleryTrackerImpl
import dagger.Binds
import dagger.Module
import dagger.Provides

/**
 * SharedPreference name
 */
private const val PREFS_NAME = "FelisVideoGalleryCore"

@Module
internal interface VideoGalleryModule {

    /**
     * Module scope gives one OrientationHolder per component, so an orientation saved through it
     * can be restored later from the same instance.
     */
    @ModuleScope
    @Binds
    fun bindOrientation(videoGalleryOrientation: OrientationHolder): VideoGalleryOrientation

    @ModuleScope
    @Binds
    fun bindTracker(videoGalleryTracker: VideoGalleryTrackerImpl): VideoGalleryTracker

    companion object PreferencesProvider {
        @ModuleScope
        @Provides
        fun providePreferences(context: Context): SharedPreferences {
            // MODE_PRIVATE keeps the file readable only by this app, and renaming it would leave
            // previously stored tracker state behind.
            return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }
    }
}
