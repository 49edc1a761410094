package com.ixtenix.felis.videogallery.tracker.model

/**
 * Base of the video gallery tracker's stored models (session, video, ads, screen), which
 * VideoGalleryStorage keeps as JSON.
 */
abstract class Tracker
