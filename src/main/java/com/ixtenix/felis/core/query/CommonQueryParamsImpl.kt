/*
 * Builds the shared map of query parameters for network requests from environment, device, config,
 * age-gate and account data, with an optional signature. The suspending generateParams waits for
 * the UID and hands off to the plain overload. That overload fills a HashMap through the private
 * extension helpers. generateSignatureParams returns only the signature and timestamp pair. The
 * age-gate flag, account id, implementation version and signature keys are left out entirely when
 * their source is missing.
 */
package com.ixtenix.felis.core.query

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.ScreenProperties
import com.ixtenix.felis.core.info.SystemFeature
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.signature.SignatureProvider
import com.ixtenix.felis.core.networking.signature.SignatureType
import com.ixtenix.felis.core.util.MarketUtils
import com.ixtenix.felis.legacy.AccountManager
import com.ixtenix.felis.legacy.AgeGate
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class CommonQueryParamsImpl @Inject constructor(
    private val context: Context,
    private val config: Config,
    private val environmentInfo: EnvironmentInfo,
    private val ageGate: AgeGate,
    private val accountManager: AccountManager,
    private val signatureProvider: SignatureProvider,
) : CommonQueryParamsProvider {

    // implementation version read from the app's string resources, if present
    private val implementationVersion by lazy {
        with(context.resources) {
            // getIdentifier returns 0 when no such string resource exists, which yields null.
            // Being lazy, the lookup runs once per instance.
            val id = getIdentifier("o7inventory_implementation_version", "string", context.packageName)
            if (id != 0) getString(id) else null
        }
    }

    /**
     * The same timeStamp goes into the signature and into "t", so the two values always match.
     */
    private fun signatureParams(type: SignatureType, timeStamp: Long, uid: String) = hashMapOf(
        "s" to signatureProvider.getSignature(type, uid, timeStamp),
        "t" to timeStamp,
    )

    private fun HashMap<String, Any?>.putLibraryVersion() {
        // One library version value is written under two keys.
        environmentInfo.libraryVersion.let { value ->
            put("lV", value)
            put("pLV", value)
        }
    }

    private fun HashMap<String, Any?>.putScreenParams(screenSize: ScreenProperties) {
        put("dW", screenSize.width)
        put("dH", screenSize.height)
        put("sSF", ResourcesCompat.getFloat(
            context.resources, R.dimen.felis_be_screen_scale_factor
        ).toString())
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; size 3 and dpi 480
        // give "3,480".
        put("sSFa", String.format(
            Locale.ENGLISH,
            "%d,%d",
            screenSize.size, screenSize.dpi
        ))
    }

    private fun HashMap<String, Any?>.putSignatureParams(
        signatureType: SignatureType?,
        uid: String,
    ) {
        // A null type adds no "s" or "t" keys.
        signatureType ?: return
        putAll(
            signatureParams(
                type = signatureType,
                timeStamp = System.currentTimeMillis(),
                uid = uid,
            )
        )
    }

    /**
     * Suspends until the UID is available, then builds the map with it.
     */
    override suspend fun generateParams(signatureType: SignatureType?) = generateParams(
        signatureType = signatureType,
        uid = environmentInfo.waitForUid(),
    )

    override fun generateParams(signatureType: SignatureType?, uid: String) = HashMap<String, Any?>().apply {
        // Integer division by 1000: an offset of 3600000 becomes 3600.
        val timeZoneOffsetInSeconds = environmentInfo.deviceInfo.timeZoneOffset / 1000
        val deviceInfo = environmentInfo.deviceInfo
        // runBlocking blocks the calling thread until the config read returns. A null config or
        // code falls back to the environment country code below.
        val clientCountryCode = runBlocking { config.getGeneral()?.clientCountryCode }

        put("aId", environmentInfo.appId)
        put("lC", environmentInfo.localeCode)
        put("aV", environmentInfo.appVersionName)
        put("dM", deviceInfo.model)
        put("oV", deviceInfo.osVersion)
        put("p", environmentInfo.platform)
        put("cCF", clientCountryCode ?: environmentInfo.countryCode)

        put("sdk", deviceInfo.osSdk.toString())
        put("tZO", timeZoneOffsetInSeconds)

        put("gE", deviceInfo.hasSystemFeature(SystemFeature.Gyroscope))
        put("hGSI", MarketUtils.isGooglePlayInstalled(context))
        put("hAMU", MarketUtils.canHandleMarketUrls(context))

        put("u", uid)

        putLibraryVersion()
        putScreenParams(deviceInfo.screenProperties)
        putSignatureParams(signatureType, uid)

        // "aGP" is sent only once the age gate has a definite answer; otherwise the key is absent.
        if (ageGate.haveAgeGateDefiniteResponse()) {
            put("aGP", ageGate.isLocalAgeGatePassed())
        }

        accountManager.wechatAccountId?.let { put("acId", it) }

        implementationVersion?.let { put("nALV", it) }
    }

    /**
     * Unlike generateParams, the timestamp here comes from the caller; only the UID is awaited.
     */
    override suspend fun generateSignatureParams(type: SignatureType, timeStamp: Long) = signatureParams(
        type = type,
        timeStamp = timeStamp,
        uid = environmentInfo.waitForUid(),
    )
}
