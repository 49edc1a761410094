/*
 * Names the option preferences, each bound to the string key it exposes through
 * GameOptionPreferenceKeyInterface.
 */
package com.ixtenix.talkingfriends.gui.options

enum class GameOptionPreferenceKey(override val key: String) : GameOptionPreferenceKeyInterface {
    ListenLonger("listenLong"),
    Notifications("notifications"),
    Country("country"),
    InterestBasedAdsTrackingDisabled("adTrackingDisabled")
}
