package com.ixtenix.talkingfriends.gui;

import com.ixtenix.talkingfriends.activity.CancelableActivity;

/**
 * A control that belongs to a cancelable screen; back on the control cancels that screen.
 */
public interface O7Button {

    void setPhoto(CancelableActivity photo);
}
