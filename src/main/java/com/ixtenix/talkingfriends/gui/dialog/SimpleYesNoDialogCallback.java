/*
 * Adds yes and no answers that are both reported through MainProxy.onDialogAnswered, so main
 * receives only the dialog id and not which answer was chosen.
 */
package com.ixtenix.talkingfriends.gui.dialog;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.gui.YesNoDialogCallback;

public class SimpleYesNoDialogCallback extends SimpleCancelableCallback implements YesNoDialogCallback {

    public SimpleYesNoDialogCallback(MainProxy main, int dialog) {
        super(main, dialog);
    }

    @Override
    public void onYes() {
        main.onDialogAnswered(dialog);
    }

    @Override
    public void onNo() {
        main.onDialogAnswered(dialog);
    }
}
