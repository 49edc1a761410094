package unnamed

import org.slf4j.Marker
import org.slf4j.MarkerFactory

/**
 * Holds the shared marker used to tag video gallery core log output.
 */
object VideoGalleryMarkers {
    /**
     * Log marker for the video gallery core
     */
    val marker: Marker = MarkerFactory.getMarker("VideoGalleryCore")
}
