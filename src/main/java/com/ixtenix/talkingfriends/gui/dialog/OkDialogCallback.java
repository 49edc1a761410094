/*
 * Adds an onOk answer to the cancel hook of CancelableDialogCallback.
 */
package com.ixtenix.talkingfriends.gui.dialog;

public interface OkDialogCallback extends CancelableDialogCallback {

    public void onOk();
}
