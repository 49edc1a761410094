package com.ixtenix.felis.navigation

import android.os.Bundle

/**
 * Opens and closes a screen that the client shows itself, while Navigation keeps it on its back
 * stack so results and back presses work as for its own screens.
 */
interface Navigator<TArgs> {

    /**
     * Shows the screen with [args]; [requestCode] is reported to [Navigation.OnResultListener].
     */
    fun navigate(args: TArgs, requestCode: Int? = null)

    /**
     * Closes the screen, setting [resultCode] and [bundle] as its result when a code is given.
     */
    fun close(resultCode: Int? = null, bundle: Bundle? = null)
}
