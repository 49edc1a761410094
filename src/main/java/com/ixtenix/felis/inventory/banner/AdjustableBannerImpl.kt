/*
 * Adjusts the banner behaviour of BannerBase so that loading, starting and stopping go through the
 * O7Ads adjustable-banner calls. The constructor adds this object to the lifecycle. On resume it
 * registers a safe-area observer with DisplayObstructions, and on pause it removes it. While
 * registered, the observer stores each new SafeArea in safeArea.
 */
package com.ixtenix.felis.inventory.banner

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ixtenix.felis.core.inject.qualifiers.ApplicationStateQualifier as MainCoroutineDispatcher
import com.ixtenix.felis.core.inject.qualifiers.DatabaseQualifier as MainCoroutineScope
import com.ixtenix.felis.legacy.DisplayObstructions
import com.ixtenix.inventory.api.O7Ads
import com.ixtenix.inventory.api.O7AdsLoadCallback
import com.ixtenix.inventory.api.O7AdsShowCallback
import com.ixtenix.inventory.api.core.AdUnits
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AdjustableBannerImpl @Inject constructor(
    @MainCoroutineScope private val scope: CoroutineScope,
    @MainCoroutineDispatcher private val mainDispatcher: CoroutineDispatcher,
    internal val o7Ads: O7Ads?,
    internal val activity: Activity,
    private val displayObstructions: DisplayObstructions,
    lifecycle: Lifecycle
) : BannerBase(scope, mainDispatcher, o7Ads, activity), LifecycleObserver, AdjustableBanner {

    /**
     * Null until the first onSafeAreaChanged callback after a resume.
     */
    private var safeArea: DisplayObstructions.SafeArea? = null

    private val safeAreaObserver = object : DisplayObstructions.Observer {
        override fun onSafeAreaChanged(safeArea: DisplayObstructions.SafeArea) {
            this@AdjustableBannerImpl.safeArea = safeArea
        }
    }

    init {
        lifecycle.addObserver(this)
    }

    /**
     * The launched job is dropped by let { Unit }, so callers cannot wait for it or cancel it.
     * When o7Ads is null, neither onLoad nor onFail is ever called.
     */
    override fun load(onLoad: () -> Unit, onFail: () -> Unit) =
        scope.launch {
            o7Ads?.preloadAdjustableBanners(
                activity,
                object : O7AdsLoadCallback {
                    override fun onAdLoaded(adUnits: AdUnits) = onLoad()
                    override fun onAdLoadFailed(adUnits: AdUnits) = onFail()
                }
            )
        }.let { Unit }


    /**
     * The extension receiver is ignored and the o7Ads field is used instead, so a null field makes
     * this return null without starting anything.
     */
    override fun O7Ads.start(container: ViewGroup, callback: O7AdsShowCallback) =
        o7Ads?.startAdjustableBanners(activity, container, callback)

    override fun O7Ads.stop() =
        o7Ads?.stopAdjustableBanners()

    /**
     * The requested alignment has no effect on adjustable banners.
     */
    override fun align(container: ViewGroup, to: Banner.Alignment) {
        // NO-OP
    }

    // Safe Area Observing
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    internal fun onPause() = displayObstructions.unregisterSafeAreaObserver(safeAreaObserver)

    /**
     * Paired with onPause, this keeps the observer registered only between resume and pause, so
     * safe-area changes made while paused are not recorded.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    internal fun onResume() = displayObstructions.registerSafeAreaObserver(safeAreaObserver)
}
