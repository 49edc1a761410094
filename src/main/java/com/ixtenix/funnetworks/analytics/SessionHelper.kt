/*
 * Keeps the FelisCore session's tracking and current scene in step with the main activity
 * lifecycle and with sub-screens opened over it. A single flag records whether a sub-screen is
 * open, so resuming the activity does not overwrite that screen's scene with Gameplay.
 */
package com.ixtenix.funnetworks.analytics

import com.ixtenix.felis.core.FelisCore
import com.ixtenix.felis.core.session.Session

object SessionHelper {

    /**
     * A plain flag, not a counter: any close clears it, even if another sub-screen was opened
     * before it.
     */
    private var isSubscreenOpened = false

    @JvmStatic
    fun onMainActivityResume() {
        val session = FelisCore.session
        session.startTracking()
        // For example, resuming while the game wall is still open keeps the GameWall scene.
        if (!isSubscreenOpened) session.setCurrentScene(Session.Scene.Gameplay)
    }

    @JvmStatic
    fun onMainActivityPause() {
        FelisCore.session.stopTracking()
    }

    @JvmStatic
    fun onVideoGalleryOpened() {
        onSubScreenOpened(Session.Scene.VideoGallery)
    }

    @JvmStatic
    fun onVideoGalleryClosed() {
        onSubScreenClosed()
    }

    @JvmStatic
    fun onGameWallOpened() {
        onSubScreenOpened(Session.Scene.GameWall)
    }

    @JvmStatic
    fun onGameWallClosed() {
        onSubScreenClosed()
    }

    @JvmStatic
    fun onCrossPromoOpened() {
        onSubScreenOpened(Session.Scene.CrossPromo)
    }

    @JvmStatic
    fun onCrossPromoClosed() {
        onSubScreenClosed()
    }

    private fun onSubScreenOpened(scene: Session.Scene) {
        isSubscreenOpened = true
        FelisCore.session.setCurrentScene(scene)
    }

    private fun onSubScreenClosed() {
        isSubscreenOpened = false
        // Closing always sets Gameplay, whichever sub-screen was open.
        FelisCore.session.setCurrentScene(Session.Scene.Gameplay)
    }
}
