/*
 * Connects the NativeInventory interface to the O7Ads native ad API. load and show each wrap the
 * caller's lambdas in an O7Ads callback object, then start the O7Ads call in a coroutine on the
 * injected scope and dispatcher. When o7Ads is null, load, show and close do nothing and no lambda
 * is ever invoked.
 */
package com.ixtenix.felis.inventory.nat

import android.app.Activity
import android.view.View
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
 * The injected O7Ads may be null, and every call on it is a safe call, so a missing instance
 * quietly skips the request.
 */
internal class NativeInventoryImpl @Inject constructor(
    @MainCoroutineScope val mainScope: CoroutineScope,
    @MainCoroutineDispatcher val mainDispatcher: CoroutineDispatcher,
    val o7Ads: O7Ads?,
    val activity: Activity
) : NativeInventory {

    override fun close() {
        o7Ads?.closeNative()
    }

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        // The AdUnits argument is ignored, so the caller learns only whether loading succeeded or
        // failed.
        val callback = object : O7AdsLoadCallback {
            override fun onAdLoaded(adUnits: AdUnits) {
                onLoad()
            }

            override fun onAdLoadFailed(adUnits: AdUnits) {
                onFail()
            }
        }

        // launch returns at once, and onLoad or onFail runs later, when O7Ads reports the result.
        mainScope.launch(mainDispatcher) {
            o7Ads?.loadNative(activity, callback)
        }
    }

    override fun show(
        onClose: (placement: String, rewarded: Boolean) -> Unit,
        onFail: (placement: String) -> Unit,
        onShowIntent: (placement: String) -> Unit,
        nativeInventoryViews: Map<String, View?>
    ) {
        // Passes adProviderId to the caller as the placement string, and onAdShown, onAdClicked
        // and onOfflineAdClicked do nothing. For example, a dismissal with canReward true calls
        // onClose(adProviderId, true).
        val callback = object : O7AdsShowCallback {
            override fun onAdWillShow(adUnits: AdUnits?, adProviderId: String) {
                onShowIntent(adProviderId)
            }

            override fun onAdShown(adUnits: AdUnits?, adProviderId: String?) = Unit

            override fun onAdShowFailed(adUnits: AdUnits?, adProviderId: String, error: String?) {
                onFail(adProviderId)
            }

            override fun onAdClicked(adUnits: AdUnits?, adProviderId: String?) = Unit

            override fun onAdDismissed(adUnits: AdUnits?, adProviderId: String, canReward: Boolean) {
                onClose(adProviderId, canReward)
            }

            override fun onOfflineAdClicked(adUnits: AdUnits?) = Unit
        }

        // nativeInventoryViews is passed on unchanged, so O7Ads decides how its keys and null
        // views are used.
        mainScope.launch(mainDispatcher) {
            o7Ads?.showNative(activity, callback, nativeInventoryViews)
        }
    }
}
