/*
 * Checks the age gate's age rule and the consent tool's state against a remote config served by a
 * local MockWebServer. Before each test, the server is started and the felis servers are pointed
 * at it. The core component and FelisCore are then built with inert legacy stubs, and the main
 * looper is pumped until the core holds exactly CONFIG, after which AgeGateInfo reads the update.
 * The single test runs the age checks and then the consent checks, in that order, on the same
 * application context and its shared preferences. After each test the server property is cleared
 * and the server is shut down.
 */
package com.ixtenix.funnetworks.consent

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.core.FelisCore
import com.ixtenix.felis.core.component.FelisCoreComponentImpl
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.legacy.AccountManager
import com.ixtenix.felis.legacy.AgeGate
import com.ixtenix.felis.legacy.CountryManager as LegacyCountryManager
import com.ixtenix.felis.legacy.DisplayObstructions
import com.ixtenix.felis.legacy.LegacyDependencies
import com.ixtenix.felis.legacy.PaidUserAcquisitionTracker
import com.ixtenix.felis.legacy.PushNotifications
import com.ixtenix.funnetworks.agegate.AgeGateInfo
import com.ixtenix.funnetworks.util.CountryManager
import com.ixtenix.talkingfriends.gui.view.consent.ConsentToolShowType
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.EnumSet
import start.GameStart

/**
 * The age gate's age rule and the consent state, read from a config the core fetched from a local
 * server: an age limit of 13 and two ad partners whose answers stay valid for 30 days.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentAndAgeGateRulesTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server and port.
     */
    private val server = MockWebServer()
    private lateinit var context: Context

    @Before
    fun startCore() {
        // Only requests whose path contains /rest/talkingFriends/ receive CONFIG; every other
        // request gets an empty 200.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path.orEmpty().contains("/rest/talkingFriends/")) MockResponse().setBody(CONFIG)
                else MockResponse().setResponseCode(200)
        }
        server.start()
        // This runs before the component and core are built below, the same order GridGame uses,
        // so the core's requests go to this server.
        System.setProperty("felis.server.url", server.url("/").toString())
        val app = ApplicationProvider.getApplicationContext<Application>()
        context = app
        GameStart.onWifi()
        // The component instance is set before FelisCore.initialize, and both receive the same
        // legacy stubs.
        FelisCoreComponent.instance = FelisCoreComponentImpl.factory().create(app, app, legacy)
        FelisCore.initialize(app, legacy)
        Robolectric.buildActivity(Activity::class.java).setup()
        // Polls for up to 20 s. Each round reads the raw config with runBlocking, runs the main
        // looper's pending work, and sleeps 50 ms so the background fetch can progress. The
        // comparison is exact string equality with CONFIG, so any difference ends in the "config
        // not fetched" AssertionError.
        val end = System.currentTimeMillis() + 20_000
        while (runBlocking { FelisCore.config.getRawData() } != CONFIG) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("config not fetched")
            Thread.sleep(50)
        }
        // This is called only once CONFIG is stored, so the age limit it reads is the config's 13.
        AgeGateInfo.onGridUpdate(app)
    }

    @After
    fun stopServer() {
        // Cleared so later test classes do not inherit a URL that points at a server that has been
        // shut down.
        System.clearProperty("felis.server.url")
        server.shutdown()
    }

    @Test
    fun ageAndConsentRules() {
        // The order matters: the age part runs first, and the consent part then works on the same
        // context's preferences.
        ageOutOfRangeIsRefusedAndForgotten()
        consentIsAskedOnlyInGdprCountriesAndKeepsTheAnswers()
    }

    private fun ageOutOfRangeIsRefusedAndForgotten() {
        val ageGate = AgeGateInfo(context)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Before any birth year is given, mustShowAgeGate returns 1; once a year is set, it
        // returns 0 even when the age fails.
        assertEquals(1, AgeGateInfo.mustShowAgeGate(context))
        assertEquals(13, ageGate.displayAgeThreshold)

        // exactly 13 by calendar years is not older than the limit of 13
        ageGate.setUserBirthYear(year - 13)
        assertFalse(AgeGateInfo.isAgeGatePassed(context))
        assertTrue(AgeGateInfo.haveAgeGateDefiniteResponse(context))
        assertEquals(0, AgeGateInfo.mustShowAgeGate(context))
        assertEquals(AgeGateInfo.AGE_GATE_YEAR_OF_BIRTH_UNKNOWN, AgeGateInfo.getAgeGateYearOfBirth(context, false))

        // With a limit of 13, a birth year 14 years back gives an age of 14, which is over the
        // limit, so the gate passes and the year is kept.
        ageGate.setUserBirthYear(year - 14)
        assertTrue(AgeGateInfo.isAgeGatePassed(context))
        assertEquals(year - 14, AgeGateInfo.getAgeGateYearOfBirth(context, false))
        // the config does not let the age be shared
        assertEquals(AgeGateInfo.AGE_GATE_YEAR_OF_BIRTH_UNKNOWN, AgeGateInfo.getAgeGateYearOfBirth(context))

        // no year at all counts as too young
        ageGate.setUserBirthYear(AgeGateInfo.AGE_GATE_YEAR_OF_BIRTH_UNKNOWN)
        assertFalse(AgeGateInfo.isAgeGatePassed(context))
    }

    private fun consentIsAskedOnlyInGdprCountriesAndKeepsTheAnswers() {
        val tool = ConsentTool.getInstance(context)

        // The country is set through the grid country code, and the GDPR check and show flags
        // follow it on the next read.
        CountryManager.setGridCountryCode(context, "US")
        assertFalse(tool.isGdprCountry)
        assertFalse(ConsentToolShow.isShow(tool.showConsentTool))

        CountryManager.setGridCountryCode(context, "DE")
        assertTrue(tool.isGdprCountry)
        // A GDPR country with no stored answers yields FIRST_TIME.
        assertEquals(EnumSet.of(ConsentToolShow.FIRST_TIME), tool.showConsentTool)
        assertEquals(ConsentToolShowType.Initial, ConsentToolShowType.of(context))

        // the partners come from the config, none approved before an answer
        val asked = tool.getConsents(ConsentFromSceneType.MAIN)
        // The ids come back in the order of CONFIG's providers array.
        assertEquals(listOf("adnet-a", "adnet-b"), asked.map { it.id })
        assertFalse(asked.any { it.isApproved })

        // an answer for one partner only: the other is new and must be asked
        tool.setConsents(listOf(GameEngineConsentDto("adnet-a", "Ad Net A", true)))
        // As these three checks show, haveConsent matches the partner id without regard to case,
        // and it also matches the display name.
        assertTrue(tool.haveConsent("ADNET-A"))
        assertTrue(tool.haveConsent("Ad Net A"))
        assertFalse(tool.haveConsent("adnet-b"))
        // Answering only adnet-a leaves adnet-b unanswered, which yields NEW_CONSENT and the
        // Updated show type.
        assertEquals(EnumSet.of(ConsentToolShow.NEW_CONSENT), tool.showConsentTool)
        assertEquals(ConsentToolShowType.Updated, ConsentToolShowType.of(context))

        // the settings screen shows the kept answers
        val fromSettings = tool.getConsents(ConsentFromSceneType.SETTINGS)
        assertEquals(listOf(true, false), fromSettings.map { it.isApproved })
        // The list from the settings screen is changed in place and then passed back whole.
        fromSettings[1].isApproved = true
        tool.setConsents(fromSettings)
        assertTrue(tool.haveConsent("adnet-b"))
        assertFalse(ConsentToolShow.isShow(tool.showConsentTool))

        // an answer older than the 30 days the config allows has to be given again
        context.getSharedPreferences("consentTool", Context.MODE_PRIVATE).edit()
            .putLong("answeredAt", System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000).commit()
        // 31 days is 31 × 24 × 60 × 60 × 1000 = 2,678,400,000 ms, which is past validityDays 30,
        // so the answers count as expired.
        assertEquals(EnumSet.of(ConsentToolShow.EXPIRED_CONSENT), tool.showConsentTool)
        assertEquals(ConsentToolShowType.Expired, ConsentToolShowType.of(context))
    }

    private companion object {
        /**
         * The checked age limit of 13 is aGL and the 30-day validity is validityDays. The fetch
         * loop in startCore compares the stored raw data against this exact string.
         */
        const val CONFIG = """{"gts":1700,"reportingId":"rid-1","pC":{"aGL":13,"cSAD":false},""" +
            """"consentTool":{"providers":[{"id":"adnet-a","displayName":"Ad Net A"},""" +
            """{"id":"adnet-b","displayName":"Ad Net B"}],"validityDays":30}}"""

        /**
         * Every stub member returns false or null or does nothing, except getRegulationState and
         * getUserGender, which return fixed values. As a result, the legacy side reports no passed
         * age gate, no GDPR country and no account or push token.
         */
        val legacy = LegacyDependencies(
            countryManager = object : LegacyCountryManager {
                override fun isCountryCodeOverrideEnabled() = false
                override fun getUserCountryOverride(): String? = null
                override fun getRemoteConfigCountryCode(): String? = null
            },
            ageGate = object : AgeGate {
                override fun isAgeGatePassed() = false
                override fun isGdprCountry() = false
                override fun haveAgeGateDefiniteResponse() = false
                override fun isLocalAgeGatePassed() = false
                override fun isUserDataVerified() = false
                override fun setAdTrackingDisabled(disable: Boolean) = Unit
                override fun isAgeGateForceShow() = false
                override fun getAdTrackingEnabledStatus() = false
                override fun getRegulationState(adNetwork: String) = ""
                override fun getYearOfBirth(): Int? = null
                override fun getUserGender() = AgeGate.Gender.Undefined
            },
            accountManager = object : AccountManager {
                override val wechatAccountId: String? = null
            },
            pushNotifications = object : PushNotifications {
                override val pushNotificationToken: String? = null
                override fun isUserOptedInPushNotifications() = false
            },
            paidUserAcquisitionTracker = object : PaidUserAcquisitionTracker {
                override fun getFirebaseTrackingId(): String? = null
            },
            displayObstructions = object : DisplayObstructions {
                override fun registerSafeAreaObserver(observer: DisplayObstructions.Observer) = Unit
                override fun unregisterSafeAreaObserver(observer: DisplayObstructions.Observer) = Unit
            },
        )
    }
}
