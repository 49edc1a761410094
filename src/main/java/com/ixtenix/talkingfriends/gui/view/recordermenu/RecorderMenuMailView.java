/*
 * Recorder menu entry for e-mail. Showing opens a mail client with the video attached through
 * PublishViaEmail, and hiding returns the recorder menu to its main view. The constructor sets
 * progressIconRID to the mail icon.
 */
package com.ixtenix.talkingfriends.gui.view.recordermenu;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.video.publish.PublishViaEmail;

public class RecorderMenuMailView extends RecorderViewHelper {

    private final RecorderMenuView recorderMenuView;

    public RecorderMenuMailView(RecorderMenuView recorderMenuView) {
        this.recorderMenuView = recorderMenuView;

        progressIconRID = R.drawable.recorder_menu_button_icon_mail;
    }

    @Override
    protected boolean showViewInternal() {
        PublishViaEmail.showMailClientWithVideoAttachment(
                recorderMenuView.getMain());
        return true;
    }

    @Override
    protected boolean hideViewInternal() {
        recorderMenuView.showMainMenuView();
        return true;
    }
}
