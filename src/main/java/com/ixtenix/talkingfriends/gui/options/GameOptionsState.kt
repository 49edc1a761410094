/*
 * Drives the in-game options screens as a state machine. onAction takes each UI action, carries it
 * out through GameOptionsHelper or MainProxy, and records screen-opening actions on a navigation
 * stack. Back pops that stack and replays the action underneath, so the earlier screen is redrawn
 * without being pushed again. Toggle actions write shared preferences and then call
 * refreshCurrentOptions, which redraws whatever screen is on top of the stack. The settings screen
 * is built in a lifecycle-scope coroutine whose Job is kept, so that the next action can cancel it
 * first.
 */
package com.ixtenix.talkingfriends.gui.options

import android.net.Uri

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.ixtenix.felis.core.FelisCore
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.funnetworks.AppConfig
import com.ixtenix.funnetworks.FunNetworks
import com.ixtenix.funnetworks.agegate.AgeGateInfo
import com.ixtenix.funnetworks.consent.ConsentTool
import com.ixtenix.funnetworks.push.PushHandler
import com.ixtenix.funnetworks.util.CountryManager
import com.ixtenix.talkingfriends.MainProxy
import com.ixtenix.talkingfriends.R
import com.ixtenix.talkingfriends.TalkingFriendsApplication
import com.ixtenix.talkingfriends.event.EventBus
import com.ixtenix.talkingfriends.gui.dialog.CommonDialogs
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.Back
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickChildSafe
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickClearApplicationData
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickCopyright
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickCountry
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickDevelopmentMenu
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickDisableInterestBasedAds
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickEPrivacy
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickEula
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickGuestSystem
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickHelpAndSupport
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickHowToPlay
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickInterestBasedAds
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickLegalTerms
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickListenLonger
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickPrivacyPolicy
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickPushNotifications
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickSettings
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.ClickWebsite
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.Clickprivacy
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.Clickuseragreement
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.Close
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.SetPermissionOnClickListener
import com.ixtenix.talkingfriends.gui.options.GameOptionAction.Start
import com.ixtenix.talkingfriends.gui.options.GameOptionPreferenceKey.InterestBasedAdsTrackingDisabled
import com.ixtenix.talkingfriends.gui.options.GameOptionPreferenceKey.ListenLonger
import com.ixtenix.talkingfriends.gui.options.GameOptionPreferenceKey.Notifications
import com.ixtenix.talkingfriends.gui.options.GameOptionsAnalyticsEvent.EnterHowToPlay
import com.ixtenix.talkingfriends.gui.options.GameOptionsAnalyticsEvent.EnterWebsite
import com.ixtenix.talkingfriends.gui.options.GameOptionsAnalyticsEvent.ExitHowToPlay
import com.ixtenix.talkingfriends.gui.options.GameOptionsAnalyticsEvent.ExitWebsite
import com.ixtenix.talkingfriends.ui.state.UiAction
import com.ixtenix.talkingfriends.ui.state.UiState
import com.ixtenix.talkingfriends.util.IntentUtils
import com.ixtenix.util.Util

import java.io.IOException
import java.util.EmptyStackException
import java.util.Stack

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * MainProxy is cast to LifecycleOwner wherever a coroutine is launched, so the proxy passed in
 * must also implement that interface or the cast throws ClassCastException.
 */
open class GameOptionsState(
    protected open val gameOptionsHelper: GameOptionsHelper,
    protected val mainProxy: MainProxy
) : UiState() {
    /**
     * Holds the coroutine that is still building the settings screen, or null. It is replaced by
     * each ClickSettings action and by a refresh while ClickSettings is on top.
     */
    private var currentStateUpdateJob: Job? = null
    /**
     * Remembers the web-view screen that was opened last, so that leaving it through Back or Close
     * can log an exit event. Only a ClickHowToPlay value produces an event.
     */
    private var screenToReportExitAction: GameOptionAction? = null

    /**
     * Back-stack of screen-opening actions, newest on top. Its size controls the back button, and
     * its top decides what refreshCurrentOptions redraws.
     */
    private val navigationStack: Stack<GameOptionAction> = Stack()

    var websiteUrl = "https://studio.example"
    open val copyrightUrl = ASSETS_PATH_PREFIX + "html/thirdparty.htm"
    /**
     * Worked out once, when the object is built, using the current language. eprivacyUrl and
     * childSafeUrl are getters instead, so they are worked out again on each read.
     */
    open val howToPlayUrl = getPathToLocalHtmlFile(HOW_TO_PLAY_FILENAME_PREFIX)
    open val useragreementUrl = getPathToLocalHtmlFile(EULA_TEST)
    open val eulaUrl = "https://cdn.publisher.example/eula.html"
    open val privacyUrl = "https://cdn.publisher.example/privacy.html"
    open val personalInfoUrl = "https://cdn.publisher.example/personal_information.html"
    open val shareInfoUrl = "https://cdn.publisher.example/information_shared_with_3rd_parties.html"

    protected val eventBus: EventBus
        get() = mainProxy.eventBus

    val helpAndSupportAvailable: Boolean
        get() = mainProxy.userSupportController.available

    override fun onAction(action: UiAction, actionObject: Any?, callerState: UiState?) {
        // Runs first for every action, so a settings build that is still running is cancelled
        // before any new screen is opened or the stack changes.
        cancelCurrentStateUpdateJob()

        when (action) {
            is Close -> {
                // The exit event must be logged before the stack is cleared and the helper closes
                // the screen.
                reportScreenExitIfNeeded()
                navigationStack.clear()
                gameOptionsHelper.close()
            }
            is Back -> {
                reportScreenExitIfNeeded()
                // pop removes the current screen, and peek reads the one below without removing
                // it. Example: with [Start, ClickSettings], ClickSettings is popped and Start is
                // replayed. With only [Start], pop succeeds but peek throws, and Close is used
                // instead. An empty stack makes pop throw, which has the same result.
                val backAction = try {
                    navigationStack.pop()
                    navigationStack.peek()
                } catch (ex: EmptyStackException) {
                    // Back on the first screen goes to close
                    Close()
                }
                // Marking the replayed action stops pushToBackstackIfNeeded from pushing it a
                // second time, because its entry is still on the stack.
                backAction.isBackNavigationAction = true
                // This recursive call cancels the job and reports the exit again. Both are
                // harmless here, because the job reference and the exit screen were already
                // cleared.
                onAction(backAction, actionObject, callerState)
            }
            is Start -> {
                gameOptionsHelper.openBaseSettings()
                pushToBackstackIfNeeded(action)
            }
            is ClickHowToPlay -> {
                FelisCore.analytics.logEvent(EnterHowToPlay())
                screenToReportExitAction = action
                gameOptionsHelper.openUrlInWebView(action.title, action.url, true)
                pushToBackstackIfNeeded(action)
            }
            is ClickSettings -> {
                // The push happens inside the coroutine, after openSettings finishes. If the job
                // is cancelled before then, the screen never reaches the stack.
                currentStateUpdateJob = (mainProxy as LifecycleOwner).lifecycleScope.launch {
                    gameOptionsHelper.openSettings()
                    pushToBackstackIfNeeded(action)
                }
            }
            is SetPermissionOnClickListener -> {
                gameOptionsHelper.setPermissions()
            }
            is ClickClearApplicationData -> {
                gameOptionsHelper.clearApplicationData()
            }
            is ClickGuestSystem -> {
                gameOptionsHelper.guestSystem()
            }
            is Clickprivacy -> {
                // Set for tracking, but reportScreenExitIfNeeded logs an event only for
                // ClickHowToPlay, so leaving this screen logs nothing.
                screenToReportExitAction = action
                gameOptionsHelper.openUrlInWebView(action.title, action.url, true)
                pushToBackstackIfNeeded(action)
            }
            is Clickuseragreement -> {
                screenToReportExitAction = action
                gameOptionsHelper.openUrlInWebView(action.title, action.url, true)
                pushToBackstackIfNeeded(action)
            }
            is ClickLegalTerms -> {
                gameOptionsHelper.openLegalTerms()
                pushToBackstackIfNeeded(action)
            }
            is ClickPrivacyPolicy -> {
                gameOptionsHelper.openUrlInBrowser(action.url)
            }
            is ClickWebsite -> {
                // The connectivity check is skipped when the settings report isChina(). In that
                // case the browser is opened even when offline.
                if (!TalkingFriendsApplication.getSettings()
                        .isChina() && !Util.isOnline(mainProxy)
                ) {
                    mainProxy.checkAndOpenDialog(CommonDialogs.NO_INTERNET_CONNECTION_VIEW)
                } else {
                    // Both the enter and exit events are logged straight away, around the intent
                    // launch. They do not wait for the browser to close.
                    FelisCore.analytics.logEvent(EnterWebsite())
                    IntentUtils.openUrlInBrowser(mainProxy, Uri.parse(action.url))
                    FelisCore.analytics.logEvent(ExitWebsite())
                }
            }
            is ClickHelpAndSupport -> {
                // Returning here ends onAction early. Nothing follows the when block, so this only
                // skips showHelpAndSupport.
                if (!Util.isOnline(mainProxy)) {
                    mainProxy.checkAndOpenDialog(CommonDialogs.NO_INTERNET_CONNECTION_VIEW)
                    return
                }
                gameOptionsHelper.showHelpAndSupport()
            }
            is ClickEula -> {
                gameOptionsHelper.openUrlInBrowser(action.url)
            }
            is ClickEPrivacy -> {
                gameOptionsHelper.openUrlInWebView(action.title, action.url)
                pushToBackstackIfNeeded(action)
            }
            is ClickInterestBasedAds -> {
                gameOptionsHelper.showConsentsDialog()
                pushToBackstackIfNeeded(action)
            }
            is ClickPushNotifications -> {
                // The preference is written before registering or unregistering, so the redrawn
                // screen reads the new value.
                setPushNotificationsChecked(action.isChecked)
                if (action.isChecked) {
                    PushHandler.register(mainProxy)
                } else {
                    PushHandler.unregister(mainProxy)
                }
                // Redraws the current top screen so the toggle shows the stored state.
                refreshCurrentOptions()
            }
            is ClickListenLonger -> {
                setListenLongerChecked(action.isChecked)
                refreshCurrentOptions()
            }
            is ClickCountry -> {
                setCountryCode(action.countryCode)
                // ClickCountry is never pushed, so this Back pops the screen currently on top and
                // replays the entry beneath it, after the new code has been stored.
                onAction(GameOptionAction.Back(), null, callerState)
            }
            is ClickChildSafe -> {
                gameOptionsHelper.openUrlInWebView(action.title, action.url)
                pushToBackstackIfNeeded(action)
            }
            is ClickDevelopmentMenu -> {
                gameOptionsHelper.showDevelopmentMenu()
            }
            is ClickCopyright -> {
                gameOptionsHelper.openUrlInWebView(action.title, action.url)
                pushToBackstackIfNeeded(action)
            }
            is ClickDisableInterestBasedAds -> {
                // Goes through the property setter, which also updates the ad-tracking flag in
                // AgeGateInfo.
                disabledInterestBasedAds = action.newCheckedState
                refreshCurrentOptions()
            }
            else -> throwOnUnknownAction(action, callerState)
        }
    }

    /**
     * The cancel runs inside a coroutine on the lifecycle scope, so it happens after this call
     * returns. The reference is cleared at once; the steps inside are always: hide the loading
     * indicator, then wait for the job to finish cancelling.
     */
    private fun cancelCurrentStateUpdateJob() {
        // The job is taken and the field cleared before launching. A new job assigned straight
        // after by the caller is therefore not the one this coroutine cancels.
        val job = currentStateUpdateJob
        currentStateUpdateJob = null
        (mainProxy as LifecycleOwner).lifecycleScope.launch {
            gameOptionsHelper.hideLoading()
            job?.cancelAndJoin()
        }
    }

    private fun reportScreenExitIfNeeded() {
        // The field is cleared in every case, so a second Back or Close does not log the exit
        // again.
        if (screenToReportExitAction is ClickHowToPlay) {
            FelisCore.analytics.logEvent(ExitHowToPlay())
        }
        screenToReportExitAction = null
    }

    protected fun pushToBackstackIfNeeded(action: GameOptionAction) {
        // A replayed action, whose flag was set by Back, is left off the stack. The back button
        // state is updated either way.
        if (!action.isBackNavigationAction) {
            navigationStack.push(action)
        }
        setBackButtonState()
    }

    internal val isPushNotificationsChecked: Boolean
        get() = mainProxy.sharedPreferences.getBoolean(Notifications.key, false)

    /**
     * apply writes the value to memory at once and saves it to disk in the background.
     */
    private fun setPushNotificationsChecked(value: Boolean) {
        mainProxy.sharedPreferences.edit().putBoolean(Notifications.key, value).apply()
    }

    internal val isListenLongerChecked: Boolean
        get() = mainProxy.sharedPreferences.getBoolean(ListenLonger.key, false)

    private fun setListenLongerChecked(value: Boolean) {
        mainProxy.sharedPreferences.edit().putBoolean(ListenLonger.key, value).apply()
        // The preference and the live setting on MainProxy are updated together, so each stays in
        // step with the toggle.
        mainProxy.setListenLonger(value)
    }

    open fun refreshCurrentOptions() {
        // Nothing is on screen to redraw, for example after Close or clearState.
        if (navigationStack.isEmpty()) {
            return
        }
        // Only Start, ClickSettings and ClickLegalTerms are redrawn. Any other action on top, such
        // as a web view, is left as it is.
        when (navigationStack.peek()) {
            is Start -> {
                cancelCurrentStateUpdateJob()
                gameOptionsHelper.openBaseSettings()
            }
            is ClickSettings -> {
                cancelCurrentStateUpdateJob()
                // Same as the ClickSettings action, except that nothing is pushed, because the
                // entry is already on top.
                currentStateUpdateJob = (mainProxy as LifecycleOwner).lifecycleScope.launch {
                    gameOptionsHelper.openSettings()
                }
            }
            is ClickLegalTerms -> {
                cancelCurrentStateUpdateJob()
                gameOptionsHelper.openLegalTerms()
            }
        }
    }

    internal val countries: List<GameOption.Country>
        get() {
            // Null entries are removed from the names and the codes separately. Pairing by index
            // then assumes the nulls sit at the same positions in both lists.
            val countryNamesSparse = CountryManager.getCountryNames(mainProxy)
            val countryNames = countryNamesSparse.filterNotNull()

            val countryCodesSparse = CountryManager.getCountryCodes(mainProxy)
            val countryCodes = countryCodesSparse.filterNotNull()

            // Unequal lengths after filtering mean the two lists cannot be paired, so this throws
            // instead of mixing names and codes up.
            if (countryNames.size != countryCodes.size)
                throw IllegalArgumentException("Country name and code arrays not of same size")

            // Example: names [null, France, Chile] and codes [null, FR, CL] filter to two entries
            // each. They pair as France/FR and Chile/CL, then sort by name to Chile/CL, France/FR.
            return countryNames
                .mapIndexed { i: Int, country: String ->
                    GameOption.Country(country, countryCodes[i])
                }.sortedBy { it.name }
        }

    internal val countryCode: String?
        get() = CountryManager.getCountryCode(mainProxy)

    private fun setCountryCode(value: String) {
        CountryManager.setUserCountryCodeOverride(mainProxy, value)
        // A grid check is triggered with the CountryChange reason so that config depending on the
        // country is refreshed.
        mainProxy.gridManager.gridCheck(RefreshReason.CountryChange)
    }

    internal val shouldShowDevelopmentMenu: Boolean
        get() = AppConfig.o7BuildType < 2

    open val eprivacyUrl
        get() = getPathToLocalHtmlFile(EPRIVACY_FILENAME_PREFIX)

    open val childSafeUrl
        get() = getPathToLocalHtmlFile(PRIVO_FILENAME_PREFIX)

    open val privacyPolicyUrl: String
        get() = FunNetworks.getPrivacyPolicyUrl(mainProxy)

    internal val shouldShowInterestBasedAds: Boolean
        get() {
            // This and shouldShowDisableInterestBasedAds exclude each other. Once the age gate is
            // passed, a GDPR country gets the consent dialog entry and any other country gets the
            // disable toggle. Before that, neither is shown.
            val consentTool = ConsentTool.getInstance(mainProxy)
            return consentTool.isGdprCountry && AgeGateInfo.isAgeGatePassed(mainProxy)
        }

    internal val shouldShowDisableInterestBasedAds: Boolean
        get() {
            val consentTool = ConsentTool.getInstance(mainProxy)
            return !consentTool.isGdprCountry && AgeGateInfo.isAgeGatePassed(mainProxy)
        }

    /**
     * Checks run in order and stop at the first false: the app setting, then whether a push
     * provider is configured, then the age gate.
     */
    internal suspend fun shouldShowPushNotificationsToggle(): Boolean = when {
        !TalkingFriendsApplication.getSettings().allowPush() -> false
        FelisCore.config.getServiceUrls()?.pushNotificationProvider == null -> false
        else -> AgeGateInfo.isAgeGatePassed(mainProxy)
    }

    val requiresChildSafe: Boolean
        get() = countryCode?.let {
            COUNTRIES_REQUIRING_CHILD_SAFE_COUNTRY_CODES.contains(it)
        } ?: false

    internal val eprivacyRequired: Boolean
        get() = ConsentTool.getInstance(mainProxy)
            .isGdprCountry || com.ixtenix.funnetworks.util.Util.isHuaweiBuild(mainProxy)

    internal val shouldShowCountriesSelector: Boolean
        get() = CountryManager.isCountryCodeOverrideEnabled(mainProxy)

    internal var disabledInterestBasedAds: Boolean
        get() = mainProxy.sharedPreferences
            .getBoolean(InterestBasedAdsTrackingDisabled.key, false)
        set(value) {
            mainProxy.sharedPreferences
                .edit()
                .putBoolean(InterestBasedAdsTrackingDisabled.key, value)
                .apply()
            // The stored flag means tracking is disabled, so its inverse is passed on. For
            // example, true stores true and sets tracking enabled to false.
            AgeGateInfo.setAdTrackingEnabled(!value, mainProxy.applicationContext)
        }

    private fun getPathToLocalHtmlFile(filePrefix: String): String {
        // Example: prefix info/about with language de gives info/about-de.html. With en, the
        // default, no suffix is added, giving info/about.html.
        val lang = mainProxy.getString(R.string.language_code)
        var filePath = filePrefix + (if (lang == DEFAULT_LANGUAGE) "" else "-$lang") + HTML_SUFFIX
        try {
            // The stream is opened only to test whether the asset exists, and is closed at once.
            // An IOException falls back to the file without a language suffix.
            mainProxy.assets.open(filePath).close()
        } catch (exception: IOException) {
            filePath = filePrefix + HTML_SUFFIX
        }
        // The path gets ASSETS_PATH_PREFIX so a web view can load the file from the APK assets.
        return ASSETS_PATH_PREFIX + filePath
    }

    private fun setBackButtonState() {
        // Visible only with more than one entry. On the first screen Back would close, so no back
        // button is shown there.
        gameOptionsHelper.setBackButtonVisible(navigationStack.size > 1)
    }

    companion object {
        const val EPRIVACY_FILENAME_PREFIX = "info/eprivacy"
        const val PRIVO_FILENAME_PREFIX = "info/privo"
        const val HOW_TO_PLAY_FILENAME_PREFIX = "info/about"
        const val EULA_TEST = "info/eula"
        const val PRIVACY_TEST = "info/privacy"
        const val ASSETS_PATH_PREFIX = "file:///android_asset/"
        const val DEFAULT_LANGUAGE = "en"
        const val HTML_SUFFIX = ".html"

        private val COUNTRIES_REQUIRING_CHILD_SAFE_COUNTRY_CODES = listOf("US")
    }

    val lastAction: GameOptionAction
        get() = navigationStack.peek()

    fun clearState() {
        // Unlike Close, this does not call the helper, cancel the job or update the back button.
        // It only resets the navigation and exit-report state.
        navigationStack.clear()
        screenToReportExitAction = null
    }
}
