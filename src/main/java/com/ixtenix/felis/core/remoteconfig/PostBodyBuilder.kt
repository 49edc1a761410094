/*
 * Assembles the body of the remote config request from device and user state. buildPostBody, the
 * only public method, runs on the injected dispatcher and collects installed apps against the
 * config's external app list. It then adds push, user and app sections built by the private
 * helpers. The push section is null when there is no push token, and the user section is null when
 * the age gate is not passed.
 */
package com.ixtenix.felis.core.remoteconfig

import android.content.Context
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.dto.AppData
import com.ixtenix.felis.core.config.dto.PostBodyData
import com.ixtenix.felis.core.config.dto.PostUserData
import com.ixtenix.felis.core.config.dto.PushStateData
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.inject.qualifiers.AnalyticsQualifier
import com.ixtenix.felis.core.util2.SignatureUtils
import com.ixtenix.felis.legacy.AgeGate
import com.ixtenix.felis.legacy.CountryManager
import com.ixtenix.felis.legacy.PaidUserAcquisitionTracker
import com.ixtenix.felis.legacy.PushNotifications
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PostBodyBuilder @Inject constructor(
    private val context: Context,
    private val environmentInfo: EnvironmentInfo,
    private val config: Config,
    private val pushNotifications: PushNotifications,
    private val ageGate: AgeGate,
    private val countryManager: CountryManager,
    private val installedApps: InstalledAppsCollector,
    private val paidUserAcquisitionTracker: PaidUserAcquisitionTracker,
    @AnalyticsQualifier
    private val dispatcher: CoroutineDispatcher,
) {

    private fun buildAppData(): AppData {
        val packageName = context.packageName
        // Only the first signature is sent; with no signatures, the fingerprint is null.
        val signature = SignatureUtils.getSignatures(context, packageName).firstOrNull()
        return AppData(
            installerPackageName = environmentInfo.appInstallerPackageName,
            certificateFingerprint = signature,
        )
    }

    private fun buildPushState(): PushStateData? {
        // No token means no push section at all, even if the user opted in; a token "abc" is sent
        // as "FCM|abc".
        return pushNotifications.pushNotificationToken?.let { token ->
            PushStateData(
                subscribed = pushNotifications.isUserOptedInPushNotifications(),
                token = "FCM|$token",
            )
        }
    }

    /**
     * Returns the user's country only when overrides are enabled and it differs from the remote
     * config value: user "FR" with remote "DE" gives "FR", while user "DE" with remote "DE", or an
     * empty user value, gives null.
     */
    private fun getCountryCodeOverride(): String? {
        return if (countryManager.isCountryCodeOverrideEnabled()) {
            val userCountryOverride = countryManager.getUserCountryOverride()
            val remoteConfigCountryCode = countryManager.getRemoteConfigCountryCode()
            if (!userCountryOverride.isNullOrEmpty() &&
                userCountryOverride != remoteConfigCountryCode
            ) {
                userCountryOverride
            } else {
                null
            }
        } else {
            null
        }
    }

    private fun buildPostUser(): PostUserData? {
        // Without a passed age gate, no user data is sent, including the country override and the
        // tracking id.
        if (!ageGate.isAgeGatePassed()) {
            return null
        }
        return PostUserData(
            ageGateBirthYear = ageGate.getYearOfBirth(),
            ageGateGender = ageGate.getUserGender().value,
            userChosenCountryCode = getCountryCodeOverride(),
            puaFirebaseTrackingId = paidUserAcquisitionTracker.getFirebaseTrackingId(),
        )
    }

    suspend fun buildPostBody(): PostBodyData = withContext(dispatcher) {
        val installedApps = installedApps.collectInstalledApps(
            config.getExternalApps() ?: emptyList()
        )
        val pushState = buildPushState()
        val postUserData = buildPostUser()
        val appData = buildAppData()
        return@withContext PostBodyData(installedApps, pushState, postUserData, appData)
    }
}
