/*
 * Shows and hides an ad banner inside a container the caller supplies, while subclasses pick which
 * banner start and stop calls run through the two abstract extension functions. Both show and hide
 * launch on the given dispatcher in the given scope, so their effects happen after the call
 * returns. show stores the container and resize callback as shared state and attaches one layout
 * listener that reports the container's on-screen bounds; hide undoes all of this and stops the
 * ads.
 */
package com.ixtenix.felis.inventory.banner

import android.app.Activity
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import com.ixtenix.inventory.api.O7Ads
import com.ixtenix.inventory.api.O7AdsShowCallback
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class BannerBase internal constructor(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val o7Ads: O7Ads?,
    private val activity: Activity
) : Banner {

    private var bannerContainer: ViewGroup? = null
    /**
     * Replaced on every show, and the listener below always calls the latest one.
     */
    private var resizedCallback: (Rect) -> Unit = {}

    /**
     * A single listener instance is kept so that the same object can be removed again in show and
     * hide.
     */
    private val onLayoutChangedListener =
        View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            resizedCallback(view.getBoundingBox())
        }

    override fun hide() {
        scope.launch(mainDispatcher) {
            bannerContainer?.removeOnLayoutChangeListener(onLayoutChangedListener)
            bannerContainer?.apply {
                visibility =4
                invalidate()
            }
            // Once the reference is cleared, a later show does not try to remove the listener from
            // a container it no longer uses.
            bannerContainer = null
            o7Ads?.stop()
        }
    }

    override fun show(container: ViewGroup, onResize: (Rect) -> Unit, onClick: () -> Unit) {
        scope.launch(mainDispatcher) {
            // Detaches from the previous container first, so that container stops reporting
            // resizes to the new callback.
            bannerContainer?.removeOnLayoutChangeListener(onLayoutChangedListener)

            bannerContainer = container
            resizedCallback = onResize

            bannerContainer?.apply {
                addOnLayoutChangeListener(onLayoutChangedListener)
                visibility = View.VISIBLE
                invalidate()
                // Only clicks on offline ads reach onClick, and the other callback events are
                // ignored.
                o7Ads?.start(this, object : O7AdsShowCallback {
                    override fun onOfflineAdClicked(adUnits: AdUnits) {
                        onClick()
                    }

                    override fun onAdClicked(adUnits: AdUnits, adProviderId: String) = Unit
                    override fun onAdDismissed(adUnits: AdUnits, adProviderId: String, canReward: Boolean) = Unit
                    override fun onAdShowFailed(adUnits: AdUnits, adProviderId: String, error: String) = Unit
                    override fun onAdShown(adUnits: AdUnits, adProviderId: String) = Unit
                    override fun onAdWillShow(adUnits: AdUnits, adProviderId: String) = Unit
                })
            }
        }
    }

    abstract fun O7Ads.start(container: ViewGroup, callback: O7AdsShowCallback): Unit?
    abstract fun O7Ads.stop(): Unit?

    private fun View.getBoundingBox(): Rect {
        val (left, top) = getScreenLocation()
        val displayMetrics = DisplayMetrics()
        // A zero width, such as before the first layout, falls back to the display width. For
        // example, a view at (0, 1800) with height 150 on a 1080-pixel display gives Rect(0, 1800,
        // 1080, 1950). Height has no such fallback.
        val width = if (this.width == 0) {
            activity.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        } else this.width
        return Rect(left, top, left + width, top + height)
    }

    private fun View.getScreenLocation(): IntArray {
        val location = IntArray(2)
        getLocationOnScreen(location)
        return location
    }
}
