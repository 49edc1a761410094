package com.ixtenix.felis.videogallery.tracker

import app.videogallery.di.tracker.VideoGalleryStorage
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.util.JsonParser
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope

/**
 * The tracker the video gallery component hands out, over the analytics, the remote config and
 * the tracker's stored state.
 */
class VideoGalleryTrackerImpl(
    private val analytics: Analytics,
    private val config: Config,
    private val jsonParser: JsonParser,
    private val cache: VideoGalleryStorage,
    private val coroutineScope: Lazy<CoroutineScope>
) : VideoGalleryTracker
