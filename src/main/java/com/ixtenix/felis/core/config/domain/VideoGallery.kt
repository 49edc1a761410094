/*
 * Holds the video gallery URL, which may be null when none is set.
 */
package com.ixtenix.felis.core.config.domain

data class VideoGallery(val url: String?)
