/*
 * Places a standard banner in a RelativeLayout parent and keeps it clear of display obstructions.
 * The instance watches its lifecycle: on resume it registers for safe-area updates and on pause it
 * unregisters. Each update is stored for the next align call. Banner start and stop go to the
 * standard banner calls of the injected ads object.
 */
package com.ixtenix.felis.inventory.banner

import android.app.Activity
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ixtenix.felis.core.inject.qualifiers.ApplicationStateQualifier as MainCoroutineDispatcher
import com.ixtenix.felis.core.inject.qualifiers.DatabaseQualifier as MainCoroutineScope
import com.ixtenix.felis.legacy.DisplayObstructions
import com.ixtenix.inventory.api.O7Ads
import com.ixtenix.inventory.api.O7AdsShowCallback
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BannerImpl @Inject constructor(
    @MainCoroutineScope private val scope: CoroutineScope,
    @MainCoroutineDispatcher private val mainDispatcher: CoroutineDispatcher,
    private val o7Ads: O7Ads?,
    private val activity: Activity,
    private val displayObstructions: DisplayObstructions,
    lifecycle: Lifecycle
) : BannerBase(scope, mainDispatcher, o7Ads, activity), LifecycleObserver {

    /**
     * Holds the last safe area received while resumed. It is null until the first update, and in
     * that case align sets no margins.
     */
    private var safeArea: DisplayObstructions.SafeArea? = null

    private val safeAreaObserver = object : DisplayObstructions.Observer {
        override fun onSafeAreaChanged(safeArea: DisplayObstructions.SafeArea) {
            this@BannerImpl.safeArea = safeArea
        }
    }

    init {
        // Without this registration, onResume and onPause are never called.
        lifecycle.addObserver(this)
    }

    override fun align(container: ViewGroup, to: Banner.Alignment) {
        scope.launch(mainDispatcher) {
            // Copies the current params into RelativeLayout params. One edge rule is added and the
            // opposite one removed, so the container is never pinned to both edges at once.
            container.layoutParams = RelativeLayout.LayoutParams(container.layoutParams).apply {
                when (to) {
                    Banner.Alignment.ALIGN_PARENT_TOP -> {
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                    Banner.Alignment.ALIGN_PARENT_BOTTOM -> {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                }
                // Insets become margins, so a safe area with top 80 gives a top margin of 80
                // pixels.
                safeArea?.let { this.setMargins(it.left, it.top, it.right, it.bottom) }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    internal fun onPause() {
        displayObstructions.unregisterSafeAreaObserver(safeAreaObserver)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    internal fun onResume() {
        displayObstructions.registerSafeAreaObserver(safeAreaObserver)
    }

    override fun O7Ads.start(container: ViewGroup, callback: O7AdsShowCallback): Unit? {
        return o7Ads?.startBanners(activity, container, callback)
    }

    override fun O7Ads.stop(): Unit? {
        return o7Ads?.stopBanners()
    }
}
