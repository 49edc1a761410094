package com.ixtenix.felis.legacy

/**
 * The app's push notification state; the token is null until the device has one.
 */
interface PushNotifications {

    /**
     * Stays null on a device without a token; callers check first.
     */
    val pushNotificationToken: String?

    fun isUserOptedInPushNotifications(): Boolean
}
