/*
 * Wraps the library's user-support controller for the main proxy. It hides banners while a native
 * support dialog is open and shows them again when the dialog closes. When the grid downloads, it
 * reads the user-support config off the main thread and stores whether a new message is waiting.
 * showMessageIfPending later shows that message once and clears the flag.
 */
package com.ixtenix.talkingfriends.support

import androidx.lifecycle.lifecycleScope
import com.ixtenix.felis.core.FelisCore
import com.ixtenix.funnetworks.NativeDialogStateChangedCallback
import com.ixtenix.funnetworks.grid.GridManager
import com.ixtenix.talkingfriends.MainProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserSupportController(private val mainProxy: MainProxy) : NativeDialogStateChangedCallback, GridManager.OnGridDownloadedCallback {
    private val sabretoothUserSupportController: com.ixtenix.funnetworks.usersupport.UserSupportController = com.ixtenix.funnetworks.usersupport.UserSupportController(mainProxy, this)
    /**
     * Set once in init, so it does not follow later changes to the stored flag or to availability.
     */
    val pending: Boolean

    override fun onNativeDialogOpened() {
        mainProxy.hideBanners()
    }

    override fun onNativeDialogClosed() {
        mainProxy.showBanners()
    }

    override fun onGridDownloaded() {
        // Runs in the proxy's lifecycle scope, so the work is cancelled when that lifecycle is
        // destroyed.
        mainProxy.lifecycleScope.launch {
            val newMessagePending = withContext(Dispatchers.IO) {
                FelisCore.config.getUserSupport()
            }
            com.ixtenix.funnetworks.usersupport.UserSupportController.setMessagePending(
                mainProxy,
                newMessagePending?.isNewMessagePending ?: false
            )
        }
    }

    val available: Boolean
        get() = sabretoothUserSupportController.isAvailable

    fun showCenter() {
        sabretoothUserSupportController.showCenter()
    }

    fun showPendingMessage() {
        sabretoothUserSupportController.showPendingMessage()
    }

    fun showMessageIfPending() {
        if (com.ixtenix.funnetworks.usersupport.UserSupportController.isMessagePending(mainProxy)) {
            sabretoothUserSupportController.showPendingMessage()
            // Clearing the flag after showing the message stops the same message from appearing
            // again on the next call.
            com.ixtenix.funnetworks.usersupport.UserSupportController.setMessagePending(
                mainProxy,
                false
            )
        }
    }

    /**
     * init runs after the property initializers above, so the wrapped controller already exists
     * when available reads it.
     */
    init {
        pending = available && com.ixtenix.funnetworks.usersupport.UserSupportController.isMessagePending(mainProxy)
    }

}
