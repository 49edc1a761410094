package com.ixtenix.talkingfriends.gui.dialog;

import com.ixtenix.talkingfriends.MainProxy;

/**
 * OK reports onDialogAnswered for the dialog id given at construction; cancel comes from the
 * parent class.
 */
public class SimpleOkDialogCallback extends SimpleCancelableCallback implements OkDialogCallback {

    public SimpleOkDialogCallback(MainProxy main, int dialog) {
        super(main, dialog);
    }

    @Override
    public void onOk() {
        // main and dialog are the fields SimpleCancelableCallback keeps from the constructor.
        main.onDialogAnswered(dialog);
    }
}
