/*
 * Wraps the gallery URL, which stays null when the config or its value is missing; the
 * VideoGallery itself is always created.
 */
package com.ixtenix.felis.core.config.mapper

import com.ixtenix.felis.core.config.domain.VideoGallery
import com.ixtenix.felis.core.config.dto.RemoteConfigData

fun RemoteConfigData?.mapVideoGallery(): VideoGallery =
    VideoGallery(url = this?.videoGalleryUrlValue)
