/*
 * Builds the LegacyDependencies that the tests pass both when creating the core component and when
 * initialising FelisCore, answering each question with a fixed value. The answers give no country
 * override, a passed age gate outside GDPR, ad tracking off, no account, push token or tracking
 * id, and safe-area observer calls that do nothing.
 */
package com.ixtenix.felis.billing.core

import com.ixtenix.felis.legacy.AccountManager
import com.ixtenix.felis.legacy.AgeGate
import com.ixtenix.felis.legacy.CountryManager
import com.ixtenix.felis.legacy.DisplayObstructions
import com.ixtenix.felis.legacy.LegacyDependencies
import com.ixtenix.felis.legacy.PaidUserAcquisitionTracker
import com.ixtenix.felis.legacy.PushNotifications

/** The game's answers to felis' legacy questions, as the tests start felis with them. */
internal fun testLegacyDependencies() = LegacyDependencies(
    object : CountryManager {
        override fun isCountryCodeOverrideEnabled() = false
        override fun getUserCountryOverride(): String? = null
        override fun getRemoteConfigCountryCode(): String? = null
    },
    object : AgeGate {
        // The age gate counts as passed with a definite answer and verified user data, so code
        // gated on it can proceed.
        override fun isAgeGatePassed() = true
        override fun isGdprCountry() = false
        override fun haveAgeGateDefiniteResponse() = true
        override fun isLocalAgeGatePassed() = true
        override fun isUserDataVerified() = true
        // Requests to change ad tracking are ignored, and the status reported below stays false.
        override fun setAdTrackingDisabled(disable: Boolean) {}
        override fun isAgeGateForceShow() = false
        override fun getAdTrackingEnabledStatus() = false
        override fun getRegulationState(adNetwork: String) = ""
        override fun getYearOfBirth(): Int? = null
        override fun getUserGender() = AgeGate.Gender.Undefined
    },
    object : AccountManager {
        override val wechatAccountId: String? = null
    },
    object : PushNotifications {
        override val pushNotificationToken: String? = null
        override fun isUserOptedInPushNotifications() = false
    },
    object : PaidUserAcquisitionTracker {
        override fun getFirebaseTrackingId(): String? = null
    },
    object : DisplayObstructions {
        // Registration keeps nothing, so an observer is never called back.
        override fun registerSafeAreaObserver(observer: DisplayObstructions.Observer) {}
        override fun unregisterSafeAreaObserver(observer: DisplayObstructions.Observer) {}
    }
)
