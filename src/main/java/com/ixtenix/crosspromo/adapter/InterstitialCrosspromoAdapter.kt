/*
 * Bridges a news-style promo provider to the ad framework's full-page proxy interface. load keeps
 * the framework callback, initialises NewsProvider on the first call only, and starts a fetch. A
 * private listener turns the provider's load, ready, show, click and close events into calls on
 * whichever callback was stored last. show reports the ad as shown and then asks NewsProvider to
 * display it.
 */
package com.ixtenix.crosspromo.adapter

import android.app.Activity
import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.api.adapter.errors.AdRequestError
import com.ixtenix.inventory.api.adapter.errors.AdShowError
import com.ixtenix.promo.news.NewsProvider
import com.ixtenix.promo.news.OnNewsProvider

class InterstitialCrosspromoAdapter : FullpageAdProviderProxy {

    /**
     * Replaced on every load, so provider events always reach the callback from the latest load.
     */
    private var adapterProxyCallback: AdProviderProxyCallback? = null
    private var isInitialised = false

    private inner class CrosspromoAdListener : OnNewsProvider {
        override fun onShowFailed() {
            adapterProxyCallback?.adShowFailed(AdShowError(AdAdapterShowErrors.OTHER, "Ad failed to show"))
        }

        override fun onLoadFailed() {
            adapterProxyCallback?.adLoadFailed(AdRequestError(AdAdapterLoadErrors.OTHER, "Ad failed to load"))
        }

        /**
         * A false flag is reported as a load failure with SDK_INTERNAL_ERROR, not as a loaded ad.
         */
        override fun onReadyToShow(loaded: Boolean) {
            if (loaded) {
                adapterProxyCallback?.adLoaded()
            } else {
                adapterProxyCallback?.adLoadFailed(AdRequestError(AdAdapterLoadErrors.SDK_INTERNAL_ERROR, "Ad not ready to show"))
            }
        }

        override fun onWillClose() {
            adapterProxyCallback?.adClosed()
        }

        override fun onAdShowSuccess() {
            adapterProxyCallback?.adImpression()
        }

        override fun onNewsClick() {
            adapterProxyCallback?.adClicked()
        }
    }

    override fun setup(activity: Activity) {
        //do nothing
    }

    override fun load(activity: Activity, adapterProxyCallback: AdProviderProxyCallback) {
        this.adapterProxyCallback = adapterProxyCallback

        if (!isInitialised) {
            // The listener is an inner class that reads adapterProxyCallback when an event
            // arrives, so registering it once still follows later loads.
            NewsProvider.init(activity, CrosspromoAdListener())
            isInitialised = true
        }
        NewsProvider.fetch()
    }

    override fun show(activity: Activity) {
        // adShown is reported before NewsProvider.show runs, so it fires even if showing then
        // fails through onShowFailed.
        adapterProxyCallback?.adShown()
        NewsProvider.show()
    }

    override fun clean() {
        //do nothing
    }
}
