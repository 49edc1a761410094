package com.ixtenix.felis.navigation.factory

import android.content.Context
import com.ixtenix.felis.navigation.Destination

/**
 * Turns a [Destination] into the deep link the navigation graph knows it by.
 */
internal class DeepLinkFactory(private val context: Context) {

    /**
     * A DeepLink destination is its own URL; the others read theirs from the resource and fill each
     * "{name}" placeholder from their args.
     */
    fun createDeepLink(destination: Destination): String {
        if (destination is Destination.DeepLink) {
            return destination.deepLink
        }
        var deepLink = context.getString(destination.deepLinkResId)
        // Every occurrence of a placeholder is replaced, and one without an arg stays as is:
        // "app/video/{id}" with id=7 gives "app/video/7".
        destination.args?.forEach { (name, value) ->
            deepLink = deepLink.replace("{$name}", value)
        }
        return deepLink
    }
}
