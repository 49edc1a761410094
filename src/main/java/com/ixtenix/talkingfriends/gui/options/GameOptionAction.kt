/*
 * Defines the actions the game options screen can emit, as an open base class implementing
 * UiAction with one nested subclass per action. Subclasses carry the data their handler needs,
 * such as a page title and URL, a toggle state or a country code. Every action inherits a mutable
 * back-navigation flag.
 */
package com.ixtenix.talkingfriends.gui.options

import com.ixtenix.talkingfriends.ui.state.UiAction

open class GameOptionAction : UiAction {
    /**
     * False by default and settable on every instance; nothing here sets it, so the code that
     * creates or handles an action decides its value.
     */
    var isBackNavigationAction = false

    class Close : GameOptionAction()
    class Back : GameOptionAction()
    class Start : GameOptionAction()
    class ClickHowToPlay(val title: String, val url: String) : GameOptionAction()
    class ClickCopyright(val title: String, val url: String) : GameOptionAction()
    class Clickprivacy(val title: String, val url: String) : GameOptionAction()
    class Clickuseragreement(val title: String, val url: String) : GameOptionAction()
    class ClickSettings : GameOptionAction()
    class SetPermissionOnClickListener : GameOptionAction()
    class ClickClearApplicationData : GameOptionAction()
    class ClickGuestSystem : GameOptionAction()
    class ClickLegalTerms : GameOptionAction()
    /**
     * Unlike the title-and-URL actions, this one and ClickEula carry only a URL.
     */
    class ClickPrivacyPolicy(val url: String) : GameOptionAction()
    class ClickWebsite(val title: String, val url: String) : GameOptionAction()
    class ClickHelpAndSupport : GameOptionAction()
    class ClickEula(val url: String) : GameOptionAction()
    /**
     * The title may be null here and in ClickChildSafe, while the other page actions require one.
     */
    class ClickEPrivacy(val title: String?, val url: String) : GameOptionAction()
    class ClickPushNotifications(val isChecked: Boolean) : GameOptionAction()
    class ClickListenLonger(val isChecked: Boolean) : GameOptionAction()

    class ClickCountries : GameOptionAction()
    class ClickInterestBasedAds : GameOptionAction()

    class ClickCountry(val countryCode: String) : GameOptionAction()
    class ClickChildSafe(val title: String?, val url: String) : GameOptionAction()
    class ClickDevelopmentMenu : GameOptionAction()
    class ClickDisableInterestBasedAds(val newCheckedState: Boolean) : GameOptionAction()
}
