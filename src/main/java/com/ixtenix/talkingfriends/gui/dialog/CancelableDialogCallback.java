package com.ixtenix.talkingfriends.gui.dialog;

/**
 * Callback for dialogs that the user can cancel.
 */
public interface CancelableDialogCallback {
    /**
     * Called when the dialog is closed without choosing an answer.
     */
    void onCancel();
}
