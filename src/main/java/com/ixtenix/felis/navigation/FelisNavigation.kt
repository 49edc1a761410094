package com.ixtenix.felis.navigation

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.util.LifecycleOwnerCache
import com.ixtenix.felis.navigation.component.NavigationComponentImpl

/**
 * Navigation provides navigation capabilities between different parts of the app.
 *
 * The behaviour of Navigation instance is limited to the clients lifecycle.
 * If client is a [FragmentActivity], navigation will be available during entire life of
 * the activity, which means even if activity is recreated, Navigation instance will stay the
 * same
 */
object FelisNavigation {

    /**
     * Keyed by lifecycle owner, so one activity gets one Navigation that survives its recreation.
     */
    private val cache = LifecycleOwnerCache<Navigation>()

    /**
     * Get [Navigation] instance.
     *
     * @param activity Instance of [FragmentActivity].
     */
    @JvmStatic
    fun getInstance(activity: FragmentActivity): Navigation = cache.get(activity) {
        // Runs only when the cache has no entry for this activity; later calls reuse the built
        // instance.
        NavigationComponentImpl.builder()
            .create(
                core = FelisCoreComponent.instance,
                activity = activity
            )
            .navigation
    }
}
