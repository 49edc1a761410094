/*
 * Implements Inventory by exposing the injected ad inventories and caching the latest ads config
 * taken from Config. The constructor registers this object on the lifecycle, so pause and resume
 * events are forwarded to O7Ads with the activity. It also observes the Ads value from Config and
 * stores each update in adsConfig. isTransitionValid reads adsConfig, and available depends only
 * on whether O7Ads was injected.
 */
package com.ixtenix.felis.inventory

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Transition
import com.ixtenix.felis.inventory.banner.AdjustableBanner
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.di.DefaultInventory
import com.ixtenix.felis.inventory.interstitial.Interstitial
import com.ixtenix.felis.inventory.nat.NativeInventory
import com.ixtenix.felis.inventory.rewarded.Rewarded
import com.ixtenix.felis.legacy.AgeGate
import com.ixtenix.inventory.api.O7Ads
import com.ixtenix.inventory.api.o7.AdProviderService
import javax.inject.Inject

class InventoryImpl @Inject constructor(
    @DefaultInventory override val banner: Banner,
    override val adjustableBanner: AdjustableBanner,
    @DefaultInventory override val interstitial: Interstitial,
    override val rewarded: Rewarded,
    override val nativeInventory: NativeInventory,
    override val talkingTomAndFriendsTv: Inventory.TalkingTomAndFriendsTv,
    private val o7Ads: O7Ads?,
    override val adProviderService: AdProviderService,
    private val ageGate: AgeGate,
    private val activity: Activity,
    lifecycle: Lifecycle,
    config: Config
) : Inventory, LifecycleObserver {
    private val adsConfigLiveData: LiveData<Ads?>
    /**
     * Stays null until the LiveData delivers a value, and isTransitionValid returns false while it
     * is null.
     */
    var adsConfig: Ads? = null

    init {
        lifecycle.addObserver(this)
        adsConfigLiveData = config.subscribeTo { getAds() }
        // Observing forever means updates arrive whatever the lifecycle state of the activity.
        adsConfigLiveData.observeForever(object : Observer<Ads?> {
            override fun onChanged(newAdsConfig: Ads?) {
                adsConfig = newAdsConfig
            }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun pause() = o7Ads?.onPause(activity)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun resume() = o7Ads?.onResume(activity)

    override fun enableAdTracking(enable: Boolean) {
        // The flag is inverted, so enable = true calls setAdTrackingDisabled(false).
        ageGate.setAdTrackingDisabled(enable.not())
    }

    /**
     * True only when an O7Ads instance was injected.
     */
    override val available: Boolean
        get() = o7Ads != null

    override fun isTransitionValid(
        from: String,
        to: String
    ): Boolean {
        // "*" acts as a wildcard. For from = "home" and to = "game", any config entry equal (==)
        // to (home, game), (*, game), (home, *) or (*, *) makes the transition valid.
        val allAll = Transition(from = "*", to = "*")
        val allB = Transition(from = "*", to = to)
        val aAll = Transition(from = from, to = "*")
        val aB = Transition(from = from, to = to)

        // A null adsConfig skips the search, so the result is false.
        return adsConfig?.let { config ->
            config.interstitial.validTransitionList.find {
                        it == aB ||
                        it == allB ||
                        it == aAll ||
                        it == allAll
                    }
        } != null
    }
}
