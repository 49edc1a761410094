/*
 * Forwards a cancel to MainProxy.onDialogCanceled with the int dialog id given at construction.
 * Preconditions rejects a null main with a NullPointerException.
 */
package com.ixtenix.talkingfriends.gui.dialog;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.MainProxy;

public class SimpleCancelableCallback implements CancelableDialogCallback {

    public MainProxy main;
    public int dialog;

    public SimpleCancelableCallback(MainProxy main, int dialog) {
        Preconditions.checkNotNull(main, "main must not be null");
        this.main = main;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        main.onDialogCanceled(dialog);
    }
}
