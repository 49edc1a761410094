package com.ixtenix.felis.core.applicationstate

import androidx.lifecycle.Lifecycle

/**
 * The app's process-wide lifecycle: resumed while one of its activities is in front.
 */
interface ApplicationState {
    /**
     * Started while any of the app's activities is started.
     */
    val lifecycle: Lifecycle

    /**
     * Suspends until the first activity of the app has been created.
     */
    suspend fun waitForMainActivity()
}
