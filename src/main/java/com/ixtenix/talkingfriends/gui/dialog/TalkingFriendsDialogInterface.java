/*
 * A DialogInterface that also exposes the view to install as dialog content.
 */
package com.ixtenix.talkingfriends.gui.dialog;

import android.content.DialogInterface;
import android.view.View;

public interface TalkingFriendsDialogInterface extends DialogInterface {
    View getDialogView();
}
