package com.ixtenix.talkingginger

import android.content.Context
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.core.FelisCore
import com.ixtenix.felis.errorreporting.ErrorReportingLoader
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.legacy.AccountManager
import com.ixtenix.felis.legacy.CountryManager
import com.ixtenix.felis.legacy.DisplayObstructions
import com.ixtenix.felis.legacy.LegacyDependencies
import com.ixtenix.felis.legacy.PaidUserAcquisitionTracker
import com.ixtenix.felis.legacy.PushNotifications
import com.ixtenix.funnetworks.felis.FelisAgeGate
import com.ixtenix.funnetworks.push.PushHandler
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper
import com.ixtenix.talkingfriends.TalkingFriendsApplication
import com.ixtenix.funnetworks.util.CountryManager as FunNetworksCountryManager

/**
 * The game's application: starts the felis libraries (core, error reporting, billing) with the
 * legacy services the game has, before any activity runs.
 */
open class TalkingGingerApplication : TalkingFriendsApplication() {

    override fun onCreate() {
        super.onCreate()
        // Runs in Application.onCreate, before any activity. Core is initialised before error
        // reporting and billing are loaded.
        FelisCore.initialize(
            this,
            LegacyDependencies(
                GingerCountryManager(this),
                FelisAgeGate(this),
                NoAccountManager,
                GingerPushNotifications(this),
                NoPaidUserAcquisitionTracker,
                GingerDisplayObstructions
            )
        )
        // This builds the loader and invokes it at once with the application.
        ErrorReportingLoader(FelisErrorReporting)(this)
        FelisBilling.load(this)
    }

    /** The country the user chose in the settings, and the one the grid (remote config) gave. */
    private class GingerCountryManager(private val context: Context) : CountryManager {
        override fun isCountryCodeOverrideEnabled(): Boolean =
            FunNetworksCountryManager.isCountryCodeOverrideEnabled(context)

        /**
         * When the override is off, this returns null even if a code is stored.
         */
        override fun getUserCountryOverride(): String? =
            if (isCountryCodeOverrideEnabled()) FunNetworksCountryManager.getCountryCode(context) else null

        /**
         * The grid's code is returned whether or not the override is on.
         */
        override fun getRemoteConfigCountryCode(): String? = FunNetworksCountryManager.getGridCountryCode(context)
    }

    /** The game has no account of its own. */
    private object NoAccountManager : AccountManager {
        override val wechatAccountId: String? = null
    }

    /** The user's opt-in to push messages; the game gets no token from a push service. */
    private class GingerPushNotifications(private val context: Context) : PushNotifications {
        override val pushNotificationToken: String? = null

        override fun isUserOptedInPushNotifications(): Boolean = PushHandler.isUserOptedInPushNotifications(context)
    }

    /** No paid user acquisition is tracked. */
    private object NoPaidUserAcquisitionTracker : PaidUserAcquisitionTracker {
        override fun getFirebaseTrackingId(): String? = null
    }

    /** The screen's safe area as the display obstructions helper reports it. */
    private object GingerDisplayObstructions : DisplayObstructions {
        /**
         * Maps each caller's observer to the wrapper registered for it, so unregistering can
         * remove that same wrapper from the helper.
         */
        private val observers = HashMap<DisplayObstructions.Observer, DisplayObstructionsHelper.Observer>()

        override fun registerSafeAreaObserver(observer: DisplayObstructions.Observer) {
            val helperObserver = DisplayObstructionsHelper.Observer { safeArea ->
                observer.onSafeAreaChanged(
                    DisplayObstructions.SafeArea(safeArea.top, safeArea.bottom, safeArea.left, safeArea.right)
                )
            }
            observers[observer] = helperObserver
            DisplayObstructionsHelper.registerSafeAreaObserver(helperObserver)
        }

        override fun unregisterSafeAreaObserver(observer: DisplayObstructions.Observer) {
            // An observer that was never registered finds no wrapper, and nothing is unregistered.
            observers.remove(observer)?.let { DisplayObstructionsHelper.unregisterSafeAreaObserver(it) }
        }
    }
}
