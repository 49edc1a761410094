package com.ixtenix.felis.videogallery.tracker.model

import com.squareup.moshi.JsonClass

/**
 * The video gallery's current video as the tracker stores it.
 */
@JsonClass(generateAdapter = true)
class Video : Tracker()
