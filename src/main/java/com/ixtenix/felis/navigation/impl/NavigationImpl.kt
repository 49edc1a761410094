/*
 * Drives one NavController for an activity. setupView inflates the navigation container, finds the
 * host fragment and registers this class as a destination listener. It must run before any other
 * method, since navContainer and navController are lateinit. Navigation requests arrive as
 * directions, as Destination objects that deepLinkFactory turns into deep links, or as the custom
 * destination, and each may first hand a request code to resultHandler. Results are stored as
 * pending and handed over on the next destination change. Listeners are registered per
 * LifecycleOwner and dropped when that owner is destroyed.
 */
package com.ixtenix.felis.navigation.impl

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavHost
import androidx.navigation.NavOptions
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import com.ixtenix.felis.navigation.Destination
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.Navigation.OnPopBackStackListener
import com.ixtenix.felis.navigation.Navigation.OnResultListener
import com.ixtenix.felis.navigation.Navigation.OnStateChangeListener
import com.ixtenix.felis.navigation.NavigationLog
import com.ixtenix.felis.navigation.Navigator
import com.ixtenix.felis.navigation.R
import com.ixtenix.felis.navigation.factory.CustomNavigator
import com.ixtenix.felis.navigation.factory.DeepLinkFactory
import com.ixtenix.felis.navigation.factory.ResultController
import javax.inject.Inject

internal class NavigationImpl @Inject constructor(
    private val activity: FragmentActivity,
    private val deepLinkFactory: DeepLinkFactory,
    private val resultHandler: ResultController
) : Navigation, NavController.OnDestinationChangedListener {

    /**
     * True while the current destination is anything other than the start destination; starts
     * false to match the start screen.
     */
    private var outsideStart: Boolean = false
    private val stateChangeListeners = mutableListOf<OnStateChangeListener>()
    private val popBackStackListeners = mutableListOf<OnPopBackStackListener>()

    private lateinit var navContainer: View
    private lateinit var navController: NavController

    /**
     * Both ids are null when the back stack has no such entry.
     */
    override fun getCurrentBackStackEntryId(): Int? =
        navController.currentBackStackEntry?.destination?.id
    override fun getPreviousBackStackEntryId(): Int? =
        navController.previousBackStackEntry?.destination?.id

    /**
     * Only a pushed screen slides in and only a popped screen slides out; the screen underneath
     * uses no animation, so it stays still in both directions.
     */
    private fun createNavOptions(): NavOptions {
        return NavOptions.Builder()
            .setEnterAnim(R.anim.felis_navigation_anim_enter)
            .setExitAnim(R.anim.felis_navigation_no_anim)
            .setPopEnterAnim(R.anim.felis_navigation_no_anim)
            .setPopExitAnim(R.anim.felis_navigation_anim_exit)
            .build()
    }

    private fun navigateToDeepLink(deepLink: String, requestCode: Int?) {
        logger().debug(NavigationLog.getNavigationMarker(), "Navigate: $deepLink")
        val uri = Uri.parse(deepLink)
        val request = NavDeepLinkRequest.Builder.fromUri(uri).build()

        // The graph is checked first, so an unmatched link is only logged and no request code is
        // left behind for a navigation that never happens.
        if (navController.graph.hasDeepLink(request)) {
            requestCode?.let { resultHandler.setRequestCode(it) }
            navController.navigate(request, createNavOptions())
        } else {
            logger().error(NavigationLog.getNavigationMarker(), "Can not handle deep link: '$deepLink'")
        }
    }

    internal fun openCustomScreen(requestCode: Int?) {
        logger().debug(NavigationLog.getNavigationMarker(), "Custom screen opened")
        requestCode?.let { resultHandler.setRequestCode(it) }
        navController.navigate(R.id.felis_navigation_custom_destination)
    }

    /**
     * The result is stored before popping, so it is already pending when the pop fires
     * onDestinationChanged and deliverPendingResult runs.
     */
    internal fun closeCustomScreen(resultCode: Int?, data: Bundle?) {
        logger().debug(NavigationLog.getNavigationMarker(), "Custom screen closed")
        resultCode?.let { setResult(it, data) }
        navController.popBackStack()
    }

    override fun addOnPopBackStackListener(
        lifecycleOwner: LifecycleOwner,
        listener: OnPopBackStackListener
    ) {
        popBackStackListeners.addSynchronized(listener)

        // Only ON_DESTROY is observed, so the listener stays registered while its owner is stopped
        // or in the background.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            private fun onDestroy() {
                popBackStackListeners.removeSynchronized(listener)
            }
        })
    }

    override fun addOnResultListener(lifecycleOwner: LifecycleOwner, listener: OnResultListener) {
        resultHandler.addResultListener(listener)

        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            private fun onDestroy() {
                resultHandler.removeResultListener(listener)
            }
        })
    }

    override fun addOnStateChangeListener(
        lifecycleOwner: LifecycleOwner,
        listener: OnStateChangeListener
    ) {
        stateChangeListeners.addSynchronized(listener)

        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            private fun onDestroy() {
                stateChangeListeners.removeSynchronized(listener)
            }
        })
    }

    override fun clearBackStack() {
        logger().debug(NavigationLog.getNavigationMarker(), "Clear back stack")
        // Pops everything above the start destination; inclusive is false, so the start entry
        // itself stays.
        navController.popBackStack(R.id.felis_navigation_start_destination, false)
    }

    override fun <TArgs> createCustomNavigator(delegate: (TArgs) -> Unit): Navigator<TArgs> {
        return CustomNavigator(this, delegate)
    }

    /**
     * Runs the same deep-link match that navigation does, without navigating.
     */
    override fun hasDestination(destination: Destination): Boolean {
        val deepLink = deepLinkFactory.createDeepLink(destination)
        val uri = Uri.parse(deepLink)
        val request = NavDeepLinkRequest.Builder.fromUri(uri).build()

        return navController.graph.hasDeepLink(request)
    }

    override fun navigate(directions: NavDirections, requestCode: Int?) {
        logger().debug(NavigationLog.getNavigationMarker(), "Navigate: ${directions.javaClass.simpleName}")
        // If the current destination has no action with this id, the call is dropped silently
        // instead of reaching NavController. The request code is also left unset in that case.
        if (navController.currentDestination?.getAction(directions.actionId) != null) {
            requestCode?.let { resultHandler.setRequestCode(it) }
            navController.navigate(directions, createNavOptions())
        }
    }

    override fun navigate(destination: Destination, requestCode: Int?) {
        val deepLink = deepLinkFactory.createDeepLink(destination)
        navigateToDeepLink(deepLink, requestCode)
    }

    override fun navigate(destinations: List<Destination>) {
        // Navigates to each destination in list order, so each one is pushed on top of the
        // previous one.
        destinations.forEach(::navigate)
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Pending results are handed over on every change, before the early return below.
        resultHandler.deliverPendingResult(controller)

        // Listeners hear only about crossings of the start boundary. For example, start to A gives
        // true and differs from false, so the container turns clickable and true is sent. A to B
        // gives true again and returns early. Popping back to start gives false and sends false.
        val shouldChange = destination.id != R.id.felis_navigation_start_destination
        if (outsideStart == shouldChange) {
            return
        }

        navContainer.isClickable = shouldChange
        outsideStart = shouldChange

        stateChangeListeners.forEachSynchronized { listener ->
            listener.onNavigationStateChanged(shouldChange)
        }
    }

    /**
     * Reads a resource flag at save time, so the behaviour follows the current configuration's
     * value.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Drop the saved fragment state so fragments are not restored when restoring is disabled
        if (!activity.resources.getBoolean(R.bool.felis_navigation_enable_restore)) {
            val key = "androidx.lifecycle.BundlableSavedStateRegistry.key"
            val state = outState.getBundle(key)
            state?.remove("android:support:fragments")
        }
    }

    override fun popBackStack(): Boolean {
        // Listeners are copied before being called, so a listener removed during a callback does
        // not disturb the loop.
        val listeners = synchronized(this) {
            ArrayList(popBackStackListeners)
        }

        // Listeners are asked in registration order, and the first one returning true consumes the
        // back press, so NavController is never touched.
        listeners.forEach { listener ->
            if (listener.onPopBackStackTriggered()) {
                logger().debug(NavigationLog.getNavigationMarker(), "Pop back stack - listener")
                return true
            }
        }

        // With no previous entry, the back press is not consumed and the caller sees false.
        if (navController.previousBackStackEntry == null) {
            return false
        }

        logger().debug(NavigationLog.getNavigationMarker(), "Pop back stack")
        return navController.popBackStack()
    }

    override fun setResult(resultCode: Int, data: Bundle?) {
        resultHandler.setPendingResult(resultCode, data)
    }

    override fun setupView(container: ViewGroup) {
        // The container is inflated with attachToRoot false and then added explicitly, so the
        // layout params come from the container.
        val navContainer = LayoutInflater.from(container.context).inflate(
            R.layout.felis_navigation_container,
            container,
            false
        )
        this.navContainer = navContainer
        container.addView(navContainer)

        // Assumes the inflated layout puts a fragment with this id into the activity's fragment
        // manager; otherwise the cast fails.
        val fragment = activity.supportFragmentManager.findFragmentById(
            R.id.felis_navigation_host_fragment
        ) as NavHost
        val navController = fragment.navController
        this.navController = navController
        // Registering this class here is what drives onDestinationChanged, and with it result
        // delivery and state notifications.
        navController.addOnDestinationChangedListener(this)
        resultHandler.setNavController(navController)
    }


}
