/*
 * Builds the entries of a game options menu as GameOption values and ties each entry to a click
 * listener that reports a GameOptionAction to the UiStateManager. Each getter takes a label from
 * the context's string resources (three use fixed literals), picks integer constants from the
 * companion object and wraps uiStateManager and state in a listener data class. Invoking that
 * listener calls fireAction with the state and an action carrying any title, url or new checked
 * value. Three list builders, getBaseOptions, settingsOptions and getLegalTermsOptions, assemble
 * getters in a fixed order and drop entries whose flags on state are off. Values a listener copies
 * at build time reflect state as it was when the list was built.
 */
package com.ixtenix.talkingfriends.gui.options

import android.content.Context
import com.ixtenix.talkingfriends.R
import com.ixtenix.talkingfriends.ui.state.UiStateManager

/**
 * Subclasses can override any open getter or list builder to change a single entry or a whole
 * list, and state is open too. Nothing is cached, so every getter call builds fresh option and
 * listener objects and re-reads strings and urls.
 */
open class GameOptions(
    val context: Context,
    open val state: GameOptionsState,
    val uiStateManager: UiStateManager
) {
    /**
     * The same constant fills both integer slots of the StylizedButton. The resource label is read
     * twice: once for the button text and once as the title the listener forwards with
     * state.howToPlayUrl.
     */
    open fun getHowToPlay(): GameOption.StylizedButton {
        return GameOption.StylizedButton(
            GameOptions.HOW_TO_PLAY_INDEX,
            context.getString(R.string.info_web_button_how_to_play),
            HowToPlayOnClickListener(
                uiStateManager,
                state,
                context.getString(R.string.info_web_button_how_to_play),
                state.howToPlayUrl
            ),
            GameOptions.HOW_TO_PLAY_INDEX,
            R.drawable.img_how_to_play
        )
    }
    /**
     * As a data class, two listeners with equal uiStateManager, state, title and url compare equal
     * and share a hash code. Invoking it does no navigation itself; it only hands a ClickHowToPlay
     * action with the captured title and url to fireAction.
     */
    data class HowToPlayOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState,
        val title: String,
        val url: String
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickHowToPlay(title, url))
        }
    }


    /**
     * The url is copied from state.privacyUrl when the button is built. A listener that was
     * already built keeps the old string even if that property later changes.
     */
    open fun getPrivacy(): GameOption.StylizedButton {
        return GameOption.StylizedButton(
            GameOptions.PRIVACY_POLICY_INDEX,
            context.getString(R.string.info_privacyPolicy),
            privacyOnClickListener(
                uiStateManager,
                state,
                context.getString(R.string.info_privacyPolicy),
                state.privacyUrl
            ),
            GameOptions.PRIVACY_POLICY_INDEX,
            R.drawable.img_privacy_policy
        )
    }
    /**
     * Shared by getPrivacy, getPersonalInfo and getShareInfo. Each passes its own title and url,
     * and all of them fire a Clickprivacy action, so a receiver can tell them apart only by title
     * and url.
     */
    data class privacyOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState,
        val title: String,
        val url: String
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.Clickprivacy(title, url))
        }
    }


    /**
     * Reuses privacyOnClickListener and the privacy drawable. It differs from getPrivacy only in
     * label, url and constant, and that constant also holds 1000.
     */
    open fun getPersonalInfo(): GameOption.StylizedButton {
        return GameOption.StylizedButton(
            GameOptions.PERSONAL_INFO_INDEX,
            context.getString(R.string.personal_info),
            privacyOnClickListener(
                uiStateManager,
                state,
                context.getString(R.string.personal_info),
                state.personalInfoUrl
            ),
            GameOptions.PERSONAL_INFO_INDEX,
            R.drawable.img_privacy_policy
        )
    }
    /**
     * Also passes PERSONAL_INFO_INDEX for both integer slots, so this entry carries the same
     * numbers as getPersonalInfo. Only the share_info label and state.shareInfoUrl set it apart.
     */
    open fun getShareInfo(): GameOption.StylizedButton {
        return GameOption.StylizedButton(
            GameOptions.PERSONAL_INFO_INDEX,
            context.getString(R.string.share_info),
            privacyOnClickListener(
                uiStateManager,
                state,
                context.getString(R.string.share_info),
                state.shareInfoUrl
            ),
            GameOptions.PERSONAL_INFO_INDEX,
            R.drawable.img_privacy_policy
        )
    }

    /**
     * Labelled with the legal_terms string and reads state.useragreementUrl. Its listener fires
     * Clickuseragreement, not the ClickLegalTerms action that LegalTermsOnClickListener sends.
     */
    open fun getUseragreement(): GameOption.StylizedButton {
        return GameOption.StylizedButton(
            GameOptions.USER_AGREEMENT_INDEX,
            context.getString(R.string.legal_terms),
            useragreementOnClickListener(
                uiStateManager,
                state,
                context.getString(R.string.legal_terms),
                state.useragreementUrl
            ),
            GameOptions.USER_AGREEMENT_INDEX,
            R.drawable.img_privacy_policy
        )
    }

    data class useragreementOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState,
        val title: String,
        val url: String
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.Clickuseragreement(title, url))
        }
    }


    /**
     * A LinkButton takes no drawable. SETTINGS_INDEX goes in both integer slots, and the listener
     * carries no title or url.
     */
    open fun getSettings(): GameOption.LinkButton {
        return GameOption.LinkButton(
            GameOptions.SETTINGS_INDEX,
            context.getString(R.string.settings),
            SettingsOnClickListener(uiStateManager, state),
            GameOptions.SETTINGS_INDEX
        )
    }

    data class SettingsOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickSettings())
        }
    }

    /**
     * The label is a fixed literal rather than a string resource, so it does not follow the device
     * locale.
     */
    open fun getSetPermission(): GameOption.LinkButton {
        return GameOption.LinkButton(
            GameOptions.SET_PERMISSION_INDEX,
            "权限设置",
            SetPermissionOnClickListener(uiStateManager, state),
            GameOptions.SET_PERMISSION_INDEX
        )
    }
    /**
     * Fires an action with no payload; what happens next is decided wherever fireAction is
     * handled.
     */
    data class SetPermissionOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.SetPermissionOnClickListener())
        }
    }

    /**
     * Like getSetPermission, this entry uses a hard-coded label. Its constant is 2000, the same
     * value as the settings, permission and guest entries.
     */
    open fun getClearApplicationData(): GameOption.LinkButton {
        return GameOption.LinkButton(
            GameOptions.Clear_APP_DATA_INDEX,
            "游戏账号注销",
            clearApplicationDataOnClickListener(uiStateManager, state),
            GameOptions.Clear_APP_DATA_INDEX
        )
    }
    data class clearApplicationDataOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickClearApplicationData())
        }
    }

    open fun getGuestSystem(): GameOption.LinkButton {
        return GameOption.LinkButton(
            GameOptions.GUEST_SYSTEM_INDEX,
            context.getString(R.string.guest_system),
            GuestSystemOnClickListener(uiStateManager, state),
            GameOptions.GUEST_SYSTEM_INDEX
        )
    }

    data class GuestSystemOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickGuestSystem())
        }
    }

    /**
     * Fires ClickLegalTerms with no title or url; equality covers only uiStateManager and state.
     */
    data class LegalTermsOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickLegalTerms())
        }
    }

    /**
     * Carries title and url into a ClickWebsite action; equality follows all four fields.
     */
    data class WebsiteUrlOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState,
        val title: String,
        val url: String
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickWebsite(title, url))
        }
    }

    /**
     * This entry is added to the base list only when state.helpAndSupportAvailable is true. Unlike
     * the other StylizedButton entries, its listener sends no title or url.
     */
    open fun getHelpAndSupport(): GameOption.StylizedButton {
        return GameOption.StylizedButton(
            GameOptions.HELP_AND_SUPPORT_INDEX,
            context.getString(R.string.help_and_support),
            HelpAndSupportOnClickListener(uiStateManager, state),
            GameOptions.HELP_AND_SUPPORT_INDEX,
            R.drawable.img_support
        )
    }

    data class HelpAndSupportOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickHelpAndSupport())
        }
    }

    /**
     * Private, so subclasses cannot replace this entry, though an override of getBaseOptions can
     * leave it out. Its label is a fixed literal, and it is listed only when
     * state.shouldShowDevelopmentMenu holds.
     */
    private fun getDevelopmentMenu(): GameOption.LinkButton {
        return GameOption.LinkButton(
            GameOptions.DEVELOPMENT_MENU_INDEX,
            "Develop menu",
            DevelopmentMenuOnClickListener(uiStateManager, state),
            GameOptions.DEVELOPMENT_MENU_INDEX
        )
    }

    data class DevelopmentMenuOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickDevelopmentMenu())
        }
    }

    /**
     * listOfNotNull keeps argument order and drops the null branches. Example:
     * helpAndSupportAvailable true and shouldShowDevelopmentMenu false give ten entries ending
     * with help and support; both false give nine. The first nine getters run on every call,
     * whatever the flags.
     */
    open fun getBaseOptions(): List<GameOption> {
        return listOfNotNull(
            getHowToPlay(),
            getSettings(),
            getPrivacy(),
            getPersonalInfo(),
            getShareInfo(),
            getUseragreement(),
            getSetPermission(),
            getClearApplicationData(),
            getGuestSystem(),
            if (state.helpAndSupportAvailable) getHelpAndSupport() else null,
            if (state.shouldShowDevelopmentMenu) getDevelopmentMenu() else null
        )
    }

    /**
     * The listener's target value is computed now from state.isPushNotificationsChecked. If it is
     * false here, every later click fires ClickPushNotifications(true) until the list is rebuilt,
     * even if the flag has changed meanwhile.
     */
    open fun getPushNotifications(): GameOption.Checkbox {
        return GameOption.Checkbox(
            GameOptions.PUSH_NOTIFICATIONS_INDEX,
            context.getString(R.string.notifications_title),
            PushNotificationsOnClickListener(uiStateManager, state, !state.isPushNotificationsChecked),
            GameOptions.TOGGLE_INDEX,
            state.isPushNotificationsChecked
        )
    }

    data class PushNotificationsOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState,
        val newCheckedState: Boolean
    ) : GameOption.OnClickListener {
        override fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickPushNotifications(newCheckedState))
        }
    }

    /**
     * Unlike the push toggle, this listener gets no precomputed value. Its second integer is
     * TEXT_INDEX (2000), where the push toggle uses TOGGLE_INDEX (1000).
     */
    open fun getListenLonger(): GameOption.Checkbox {
        return GameOption.Checkbox(
            GameOptions.LISTEN_LONGER_INDEX,
            context.getString(R.string.listen_title),
            ListenLongerOnClickListener(uiStateManager, state),
            GameOptions.TEXT_INDEX,
            state.isListenLongerChecked
        )
    }

    /**
     * Negates the flag through the captured state at click time, so the value sent follows
     * whatever that object holds then. Example: a flag that reads true when clicked sends false.
     */
    data class ListenLongerOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickListenLonger(!state.isListenLongerChecked))
        }
    }

    /**
     * Fires ClickCountries with no payload; equality covers only uiStateManager and state.
     */
    data class CountriesOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickCountries())
        }
    }

    /**
     * Uses a separate text constant, 4000, in the second slot instead of repeating
     * INTEREST_BASED_ADS_INDEX (14000).
     */
    open fun getInterestBasedAds(): GameOption.LinkButton {
        return GameOption.LinkButton(
            GameOptions.INTEREST_BASED_ADS_INDEX,
            context.getString(R.string.interest_based_ads),
            InterestBasedAdsOnClickListener(uiStateManager, state),
            GameOptions.INTEREST_BASED_ADS_TEXT_INDEX
        )
    }

    data class InterestBasedAdsOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickInterestBasedAds())
        }
    }

    /**
     * Shows state.disabledInterestBasedAds as the checked value. Like the push toggle, it fixes
     * the opposite value into the listener at build time.
     */
    open fun getDisableInterestBasedAds(): GameOption.Checkbox {
        return GameOption.Checkbox(
            GameOptions.DISABLE_INTEREST_BASED_ADS_INDEX,
            context.getString(R.string.ad_tracking_title),
            DisableInterestBasedAdsOnClickListener(uiStateManager, state, !state.disabledInterestBasedAds),
            GameOptions.DISABLE_INTEREST_BASED_ADS_TEXT_INDEX,
            state.disabledInterestBasedAds
        )
    }

    /**
     * newCheckedState is sent unchanged. Only rebuilding the option updates that value after the
     * state flag flips.
     */
    data class DisableInterestBasedAdsOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState,
        val newCheckedState: Boolean
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickDisableInterestBasedAds(newCheckedState))
        }
    }

    /**
     * Declared suspend, so it can only be called from a coroutine or another suspend function.
     * Listen longer is always present and the other three depend on flags, so the list holds one
     * to four entries, ordered push, listen, interest ads, disable interest ads.
     */
    open suspend fun settingsOptions(): List<GameOption> {
        return listOfNotNull(
            if (state.shouldShowPushNotificationsToggle()) getPushNotifications() else null,
            getListenLonger(),
            if (state.shouldShowInterestBasedAds) getInterestBasedAds() else null,
            if (state.shouldShowDisableInterestBasedAds) getDisableInterestBasedAds() else null
        )
    }

    /**
     * The EULA listener carries only the url. No title is passed, unlike the child-safe and
     * ePrivacy entries.
     */
    open fun getEula(): GameOption.LinkButton {
        return GameOption.LinkButton(
            GameOptions.END_USER_LICENSE_AGREEMENT_INDEX,
            context.getString(R.string.eula),
            EulaOnClickListener(uiStateManager, state, state.eulaUrl),
            GameOptions.END_USER_LICENSE_AGREEMENT_TEXT_INDEX
        )
    }

    data class EulaOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState,
        val url: String
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickEula(url))
        }
    }

    /**
     * Passes the resource string as a title typed String?, so this listener also accepts a null
     * title when built elsewhere.
     */
    open fun getChildSafe(): GameOption.LinkButton {
        return GameOption.LinkButton(
            GameOptions.CHILD_SAFE_INDEX,
            context.getString(R.string.child_safe),
            ChildSafeOnClickListener(uiStateManager, state, context.getString(R.string.child_safe), state.childSafeUrl),
            GameOptions.CHILD_SAFE_TEXT_INDEX
        )
    }

    data class ChildSafeOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState,
        val title: String?,
        val url: String
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickChildSafe(title, url))
        }
    }

    /**
     * Reads the eprivacy string twice: once for the label and once as the title sent with
     * state.eprivacyUrl.
     */
    open fun getEPrivacy(): GameOption.LinkButton {
        return GameOption.LinkButton(
            GameOptions.E_PRIVACY_INDEX,
            context.getString(R.string.eprivacy),
            EPrivacyOnClickListener(
                uiStateManager,
                state,
                context.getString(R.string.eprivacy),
                state.eprivacyUrl
            ),
            GameOptions.E_PRIVACY_TEXT_INDEX
        )
    }

    data class EPrivacyOnClickListener(
        val uiStateManager: UiStateManager,
        val state: GameOptionsState,
        val title: String,
        val url: String
    ) : GameOption.OnClickListener {
        override operator fun invoke() {
            uiStateManager.fireAction(state, GameOptionAction.ClickEPrivacy(title, url))
        }
    }

    /**
     * The EULA entry always comes first. Child-safe and ePrivacy follow only when their flags
     * hold, giving one to three entries.
     */
    open fun getLegalTermsOptions(): List<GameOption> {
        return listOfNotNull(
            getEula(),
            if (state.requiresChildSafe) getChildSafe() else null,
            if (state.eprivacyRequired) getEPrivacy() else null
        )
    }

    /**
     * The constants are private, so only this class reads them. Several share values: 1000 for
     * toggle, how-to-play, privacy, personal info, user agreement and EULA text, and 2000 for
     * text, settings, permission, clear data, guest and ePrivacy text. Options with equal values
     * cannot be told apart by these numbers alone.
     */
    companion object {
        private const val TOGGLE_INDEX = 1000
        private const val TEXT_INDEX = 2000
        private const val HOW_TO_PLAY_INDEX = 1000
        private const val PRIVACY_POLICY_INDEX = 1000
        private const val PERSONAL_INFO_INDEX = 1000
        private const val USER_AGREEMENT_INDEX = 1000
        private const val SETTINGS_INDEX = 2000
        private const val SET_PERMISSION_INDEX = 2000
        private const val Clear_APP_DATA_INDEX = 2000
        private const val GUEST_SYSTEM_INDEX = 2000

        private const val HELP_AND_SUPPORT_INDEX = 6000
        private const val DEVELOPMENT_MENU_INDEX = 10000

        /**
         * The settings and legal entries use first-slot constants from 11000 to 23000, while their
         * second-slot constants stay between 1000 and 5000.
         */
        private const val PUSH_NOTIFICATIONS_INDEX = 11000
        private const val LISTEN_LONGER_INDEX = 12000
        private const val INTEREST_BASED_ADS_INDEX = 14000
        private const val INTEREST_BASED_ADS_TEXT_INDEX = 4000
        private const val DISABLE_INTEREST_BASED_ADS_INDEX = 15000
        private const val DISABLE_INTEREST_BASED_ADS_TEXT_INDEX = 5000
        private const val END_USER_LICENSE_AGREEMENT_INDEX = 21000
        private const val END_USER_LICENSE_AGREEMENT_TEXT_INDEX = 1000
        private const val CHILD_SAFE_INDEX = 22000
        private const val CHILD_SAFE_TEXT_INDEX = 1500
        private const val E_PRIVACY_INDEX = 23000
        private const val E_PRIVACY_TEXT_INDEX = 2000
    }
}
