/*
 * Shows an AgeGateView in a full-screen dialog backed by a UiStateManager and an AgeGateState.
 * Callers set ageGateInfo, and optionally the listeners, before show. show runs init when the view
 * reports it is not initialised, then fires START through the state manager. Cancelling also saves
 * the view's current selection.
 */
package com.ixtenix.talkingfriends.gui.view.agegate

import android.content.Context
import android.os.Bundle
import com.ixtenix.funnetworks.agegate.AgeGateInfo
import com.ixtenix.talkingfriends.R
import com.ixtenix.talkingfriends.gui.dialog.TalkingFriendsDialog
import com.ixtenix.talkingfriends.ui.state.UiStateManager

class AgeGateDialog : TalkingFriendsDialog {

    var ageGateInfo: AgeGateInfo? = null
    var onResultListener: OnResultListener? = null
    var onSharingButtonPressedListener: OnSharingButtonPressedListener? = null

    val ageGateView: AgeGateView
    private var uiStateManager: UiStateManager? = null
    private var state: AgeGateState? = null

    constructor(context: Context) : super(AgeGateView(context), R.style.FullscreenDialogTheme) {
        // Reads back, through the dialog interface, the same view instance passed to super and
        // casts it.
        ageGateView = dialogInterface.dialogView as AgeGateView
        setCanceledOnTouchOutside(true)
    }

    constructor(context: Context, filterColor: Int) : this(context) {
        ageGateView.filterColor = filterColor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(R.drawable.fullscreen_dialog_background)
    }

    override fun cancel() {
        super.cancel()
        // Runs after super.cancel, so the selection is saved once the dialog has been cancelled.
        ageGateView.saveCurrentSelection()
    }

    override fun show() {
        if (!ageGateView.initialised) {
            init()
        }
        super.show()
        // uiStateManager stays null until init runs, and in that case the safe call skips firing
        // START.
        uiStateManager?.fireAction(state, AgeGateAction.START)
    }

    /**
     * Throws IllegalArgumentException if ageGateInfo is unset. Each call creates a fresh state and
     * manager and replaces the earlier ones, so the view and the dialog share the same manager.
     */
    fun init() {
        val ageGateInfo = ageGateInfo
            ?: throw IllegalArgumentException("AgeGateInfo is required to init AgeGateDialog")
        state = AgeGateState(this)
        state!!.setContext(context)
        val uiStateManager = UiStateManager()
        ageGateView.init(uiStateManager, ageGateInfo)
        this.uiStateManager = uiStateManager
    }

    interface OnResultListener {
        fun onResultListener(ageGatePassed: Boolean, dialog: AgeGateDialog)
    }

    interface OnSharingButtonPressedListener {
        fun onSharingButtonPressedListener(ageGateAction: AgeGateAction, dialog: AgeGateDialog)
    }
}
