/*
 * Dagger component that builds the video gallery graph on top of the core component, exposing
 * module-scoped orientation and tracker instances. It can be created only through its factory,
 * which takes that core component.
 */
package app.videogallery.di

import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.di.annotation.ModuleScope
import com.ixtenix.felis.videogallery.orientation.VideoGalleryOrientation
import com.ixtenix.felis.videogallery.tracker.VideoGalleryTracker
import dagger.Component

@ModuleScope
@Component(dependencies = [FelisCoreComponent::class], modules = [VideoGalleryModule::class])
interface VideoGalleryComponent {

    val orientation: VideoGalleryOrientation
    val tracker: VideoGalleryTracker

    @Component.Factory
    interface ComponentFactory {
        fun create(felisCoreComponent: FelisCoreComponent): VideoGalleryComponent
    }
}
