package com.ixtenix.funnetworks.pua

import android.app.Activity
import com.appsflyer.AppsFlyerLib
import com.ixtenix.funnetworks.agegate.AgeGateInfo

/**
 * The AppsFlyer SDK as one ThirdPartyAnalyticsTracker. No dev key is given here (the SDK sends
 * nothing without one); the user stays anonymous unless the regulation checks pass for AppsFlyer.
 */
class AppsFlyerTracker(private val activity: Activity) : ThirdPartyAnalyticsTracker {

    override fun startTracking() {
        // Anonymity is set before start so the first data sent already follows the regulation
        // state.
        updateTracking()
        AppsFlyerLib.getInstance().start(activity)
    }

    override fun stopTracking() {
        AppsFlyerLib.getInstance().stop(true, activity)
    }

    override fun updateTracking() {
        val state = AgeGateInfo.getRegulationState(PROVIDER_NAME, activity)
        // Any state other than "passed", null included, keeps the user anonymous.
        AppsFlyerLib.getInstance().anonymizeUser(state != REGULATION_PASSED)
    }

    /**
     * Events are handed to the SDK as given; the anonymity setting applies to them.
     */
    override fun trackEvent(eventName: String, eventValues: Map<String, Any?>?) {
        AppsFlyerLib.getInstance().logEvent(activity, eventName, eventValues)
    }

    companion object {
        private const val PROVIDER_NAME = "AppsFlyer"
        private const val REGULATION_PASSED = "passed"
    }
}
