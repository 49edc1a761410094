/*
 * Medium-rectangle ad that wraps the o7Ads MREC calls. Load, show and close each launch a
 * coroutine in the injected scope on the injected dispatcher. Each call returns before the ad call
 * runs. The load callback maps success and failure to the caller's two lambdas. The show callback
 * forwards only clicks.
 */
package com.ixtenix.felis.inventory.mrec

import android.app.Activity
import android.view.ViewGroup
import com.ixtenix.felis.core.inject.qualifiers.ApplicationStateQualifier as MainCoroutineDispatcher
import com.ixtenix.felis.core.inject.qualifiers.DatabaseQualifier as MainCoroutineScope
import com.ixtenix.inventory.api.O7Ads
import com.ixtenix.inventory.api.O7AdsLoadCallback
import com.ixtenix.inventory.api.O7AdsShowCallback
import com.ixtenix.inventory.api.core.AdUnits
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Scope and dispatcher are injected through the qualifiers aliased in the imports, so their
 * bindings must carry those qualifier annotations.
 */
internal class MediumRectangleImpl @Inject constructor(
    @MainCoroutineScope private val scope: CoroutineScope,
    @MainCoroutineDispatcher private val mainDispatcher: CoroutineDispatcher,
    private val o7Ads: O7Ads?,
    private val activity: Activity
) : MediumRectangle {

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        scope.launch(mainDispatcher) {
            // If o7Ads is null, neither onLoad nor onFail is ever called, so callers waiting on
            // one of them get no answer.
            o7Ads?.loadMrec(activity, object : O7AdsLoadCallback {
                override fun onAdLoaded(adUnits: AdUnits) {
                    onLoad()
                }

                override fun onAdLoadFailed(adUnits: AdUnits) {
                    onFail()
                }
            })
        }
    }

    override fun show(container: ViewGroup, onClick: () -> Unit) {
        scope.launch(mainDispatcher) {
            // The container must still be attached when the coroutine runs, since the ad is placed
            // into it later.
            o7Ads?.showMrec(activity, container, object : O7AdsShowCallback {

                // Will-show, shown, show-failed, dismissed and offline-click events are ignored,
                // so callers learn of no show failure.
                override fun onAdWillShow(adUnits: AdUnits?, adProviderId: String?) {

                }

                override fun onAdShown(adUnits: AdUnits?, adProviderId: String?) {

                }

                override fun onAdClicked(adUnits: AdUnits?, adProviderId: String?) {
                    onClick()
                }

                override fun onAdShowFailed(adUnits: AdUnits?, adProviderId: String, error: String) {

                }

                override fun onAdDismissed(adUnits: AdUnits?, adProviderId: String, canReward: Boolean) {

                }

                override fun onOfflineAdClicked(adUnits: AdUnits?) {

                }
            })
        }
    }

    override fun close() {
        // Closing is also deferred to the coroutine, so it does not run before this method
        // returns.
        scope.launch(mainDispatcher) {
            o7Ads?.closeMrec()
        }
    }
}
