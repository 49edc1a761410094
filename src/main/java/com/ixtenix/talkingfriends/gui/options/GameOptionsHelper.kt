/*
 * Runs the game options screen as a soft view. On show it builds a GameOptionsView, adds it to the
 * soft-view placeholder, hides the app surface and fires a start or restored action through one
 * UiStateManager it shares with the view; on hide it undoes each of these steps. initWithDefaults
 * must run before any show, because both state and options are lateinit and the default
 * GameOptions is built from state. The public navigation methods fill the view with option lists
 * from GameOptions and set its title, while back and cancel are sent through the manager as
 * actions.
 */
package com.ixtenix.talkingfriends.gui.options

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.ixtenix.funnetworks.consent.ConsentFromSceneType
import com.ixtenix.funnetworks.ui.AbstractSoftViewHelper
import com.ixtenix.funnetworks.util.Logger
import com.ixtenix.talkingfriends.MainProxy
import com.ixtenix.talkingfriends.R
import com.ixtenix.talkingfriends.TalkingFriendsApplication
import com.ixtenix.talkingfriends.gui.BannerLocation
import com.ixtenix.talkingfriends.gui.dialog.CommonDialogs
import com.ixtenix.talkingfriends.gui.view.consent.ConsentDialog
import com.ixtenix.talkingfriends.ui.state.UiState
import com.ixtenix.talkingfriends.ui.state.UiStateManager
import com.ixtenix.talkingfriends.util.IntentUtils
import com.ixtenix.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class GameOptionsHelper(
        protected val mainProxy: MainProxy, 
        private val bannerLocation: BannerLocation = BannerLocation.TOP
) : AbstractSoftViewHelper() {

    /**
     * Assigned only by initOptions; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var options: GameOptions
    open lateinit var state: GameOptionsState
    protected var gameOptionsView: GameOptionsView? = null
    /**
     * Set through setShouldRestoreStateOnShow and used up by the next showInternal, so only one
     * show replays the last action.
     */
    private var shouldRestoreStateOnShow = false
    private val softViewPlaceholder: ViewGroup = mainProxy.getSoftViewPlaceholder()
    
    val uiStateManager = UiStateManager()
    
    /**
     * Reset to true on every showInternal.
     */
    var isCanShowInterstitialAfterClose = true

    open fun initWithDefaults() {
        // State must come first, since the default argument of initOptions reads state.
        initState()
        initOptions()
    }

    open fun initOptions(options: GameOptions = GameOptions(mainProxy, state, uiStateManager)) {
        this.options = options
    }

    open fun initState(state: GameOptionsState = GameOptionsState(this, mainProxy)) {
        this.state = state
    }

    override fun showInternal() {
        isCanShowInterstitialAfterClose = true

        gameOptionsView = provideGameOptionsView()
        gameOptionsView?.uiStateManager = uiStateManager

        // Consume all touches on the placeholder while the options are shown
        softViewPlaceholder.addView(gameOptionsView)
        softViewPlaceholder.setOnTouchListener { _, _ -> true }
        
        // Posted to the view's queue, so the surface is hidden on a later pass after the view has
        // been added.
        gameOptionsView?.post {
            TalkingFriendsApplication.getSurface().visibility = View.GONE
        }

        val action: GameOptionAction

        // Restore path: replays state.lastAction with the back-navigation flag set, and clears the
        // request so it runs only once.
        if (shouldRestoreStateOnShow) {
            shouldRestoreStateOnShow = false

            action = state.lastAction
            action.isBackNavigationAction = true
        } else {
            // Fresh path: the previous state is discarded and navigation restarts with a Start
            // action.
            state.clearState()
            action = GameOptionAction.Start()
        }

        uiStateManager.fireAction(state, action)
    }

    override fun hideInternal() {
        // The manager is given a null state and action before the view is removed.
        uiStateManager.fireAction(null as UiState?, null)

        if (gameOptionsView != null) {
            softViewPlaceholder.removeView(gameOptionsView)
            // Detaches the shared manager from the removed view, so that view no longer holds it.
            gameOptionsView!!.uiStateManager = null
        }

        gameOptionsView = null

        // Posted as well, matching the posted hide done in showInternal.
        TalkingFriendsApplication.getSurface().post { TalkingFriendsApplication.getSurface().visibility = View.VISIBLE }
    }

    override fun cancelInternal() {
        uiStateManager.fireAction(GameOptionAction.Close())
    }

    override fun onBannerHeightChange(bannerHeightInPx: Int) {
        if (gameOptionsView != null) {
            gameOptionsView!!.onBannerHeightChange(bannerHeightInPx, bannerLocation)
        }
    }

    override fun onBackPressedInternal(): Boolean {
        uiStateManager.fireAction(GameOptionAction.Back())
        // Always returns true, so back presses are handled here while the options are shown.
        return true
    }

    fun onGridUpdate() {
        state.refreshCurrentOptions()
    }

    override fun canShowInternal(): Boolean = true

    open fun provideGameOptionsView(): GameOptionsView {
        return GameOptionsView(mainProxy)
    }

    fun close() {
        mainProxy.checkAndCloseSoftView(SOFT_VIEW_ID)
    }

    fun openUrlInBrowser(url: String) {
         try {
            val settings = TalkingFriendsApplication.getSettings()
            // The connectivity check is skipped when settings.isChina is true, and the browser
            // then opens without it.
            if (!settings.isChina && !Util.isOnline(mainProxy)) {
                mainProxy.checkAndOpenDialog(CommonDialogs.NO_INTERNET_CONNECTION_VIEW)
            } else {
                IntentUtils.openUrlInBrowser(mainProxy, Uri.parse(url))
            }
        } catch (e: Exception) {
            // Failures from parsing or opening the URL are logged with the URL and are not
            // rethrown.
            Logger.error(TAG, url, e)
        }
    }

    fun openUrlInWebView(title: String?, url: String, disableHardwareAcceleration: Boolean = false) {
        if (title != null) {
            gameOptionsView?.setTitle("")
        }
        gameOptionsView?.showWebPage(title, url, disableHardwareAcceleration)
    }

    fun showHelpAndSupport() {
        mainProxy.getUserSupportController().showCenter()
    }

    suspend fun openSettings() {
        showLoading()
        // Settings options are built on the IO dispatcher between showLoading and hideLoading. The
        // view may have been hidden and set to null while this waits, which is why the calls after
        // it use ?.
        val settingsOptions = withContext(Dispatchers.IO) {
             options.settingsOptions()
        }
        hideLoading()
        gameOptionsView?.showOptions(settingsOptions)
        gameOptionsView?.setTitle(R.string.settings)
    }

    fun setPermissions() {
        mainProxy.setUpPermissions()
    }

    fun clearApplicationData() {
        mainProxy.clearApplicationData()
    }

    fun guestSystem() {
        mainProxy.guestSystem()
    }

    fun openLegalTerms() {
        gameOptionsView?.showOptions(options.getLegalTermsOptions())
        gameOptionsView?.setTitle(R.string.legal_terms)
    }

    fun showConsentsDialog() {
        val mainActivity = TalkingFriendsApplication.getMainActivity()
        val consentDialog = ConsentDialog(mainActivity, null)
        consentDialog.setMode(ConsentFromSceneType.SETTINGS)
        // A Close result maps to a Close action and any other result to Back; after that, banners
        // are shown again.
        consentDialog.setOnCloseListener { type ->
             uiStateManager.fireAction(state, if (type == ConsentDialog.OnCloseListener.CloseType.Close) GameOptionAction.Close() else GameOptionAction.Back())
             mainProxy.showBanners()
        }
        consentDialog.show()
    }

    fun openBaseSettings() {
        gameOptionsView?.showOptions(options.getBaseOptions())
        gameOptionsView?.setTitle(R.string.game_options)
    }

    fun showDevelopmentMenu() {
         mainProxy.launchSettingsActivity()
    }

    fun setBackButtonVisible(isBackButtonVisible: Boolean) {
        gameOptionsView?.setBackButtonVisible(isBackButtonVisible)
    }

    open fun setListenLonger(listenLonger: Boolean) {
        mainProxy.setListenLonger(listenLonger)
    }

    fun setShouldRestoreStateOnShow(shouldRestoreStateOnShow: Boolean) {
        this.shouldRestoreStateOnShow = shouldRestoreStateOnShow
    }

    fun showLoading() {
        gameOptionsView?.showLoading()
    }

    fun hideLoading() {
        gameOptionsView?.hideLoading()
    }

    companion object {
        const val TAG = "GameOptionsHelper"
        /**
         * The id that close() passes to checkAndCloseSoftView.
         */
        const val SOFT_VIEW_ID = -1
    }
}
