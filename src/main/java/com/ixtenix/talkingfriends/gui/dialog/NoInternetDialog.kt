package com.ixtenix.talkingfriends.gui.dialog

import android.content.Context
import android.view.View
import com.ixtenix.talkingfriends.R

/**
 * A dialog for letting the user know that the apps in which this dialog is shown need internet connection.
 *
 * @param context Reference to the context needed to inflate layout and operate super.
 * @param callback Callback invoked when the dialog is cancelled or its root view is clicked.
 */
class NoInternetDialog(context: Context, callback: OkDialogCallback) :
    TalkingFriendsDialog(View.inflate(context, R.layout.dialog_no_internet, null) as NoInternetDialogView) {
    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Cancelling by back press or an outside touch reports the same outcome as tapping the
        // dialog.
        setOnCancelListener { callback.onOk() }
        with(dialogInterface.dialogView as NoInternetDialogView) {
            // A tap anywhere on the root view counts as acknowledgement, then closes the dialog.
            setOnRootViewClickListener {
                callback.onOk()
                this@NoInternetDialog.dismiss()
            }
        }
    }
}
