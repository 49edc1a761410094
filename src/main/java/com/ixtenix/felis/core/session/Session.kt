package com.ixtenix.felis.core.session

interface Session {
    /**
     * isThirdParty picks the tracking rule in TimeSummaryImpl: third-party scenes count only while
     * inBackground is false, the others only while it is true.
     */
    enum class Scene(internal val isThirdParty: Boolean) {
        RewardedVideo(true),
        Interstitial(true),
        GameWall(false),
        Gameplay(false),
        VideoGallery(false),
        CrossPromo(false)
    }

    val id: Long

    val isFirstSession: Boolean

    fun startTracking()

    fun stopTracking()

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    /**
     * Sets the scene for which the spent time is tracked.
     *
     * @param scene
     */
    fun setCurrentScene(scene: Scene)

    /**
     * Saves the tracked data.
     */
    fun save()

    interface Listener {
        fun onNewSession()
    }
}
