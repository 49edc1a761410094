package com.ixtenix.felis.navigation

import androidx.annotation.StringRes

/**
 * Navigation destination configuration.
 * @see [Navigation]
 */
sealed class Destination(
    @StringRes internal val deepLinkResId: Int,
    internal val args: Map<String, String>? = null,
    internal val isTransparent: Boolean = false
) {
    /**
     * JW Player Video Gallery Show Case.
     */
    object JwVideoGalleryShowCase : Destination(R.string.felis_navigation_jw_videogallery_showcase_url)

    /**
     * JW Player Video Gallery Playlist.
     *
     * Params:
     * - [id] Playlist Id.
     */
    class JwVideoGalleryPlaylist(
        val id: String
    ) : Destination(R.string.felis_navigation_jw_videogallery_playlist_url, mapOf("id" to id))

    /**
     * JW Player Video Gallery Player.
     *
     * Params:
     * - [id] Media Id.
     */
    class JwVideoGalleryPlayer(
        val id: String
    ) : Destination(R.string.felis_navigation_jw_videogallery_player_url, mapOf("id" to id))

    /**
     * Navigate to external deeplink.
     *
     * Params:
     * - [deepLink] Url of the destination.
     * - [isTransparent] Indicates deeplink should be opened with transparent activity.
     */
    class DeepLink(deepLink: String, isTransparent: Boolean = false) :
        Destination(0, isTransparent = isTransparent) {
        /**
         * Only DeepLink carries a raw URL; it passes 0 as deepLinkResId, so no string resource
         * backs it.
         */
        val deepLink = deepLink
    }
}
