package com.ixtenix.talkingfriends.gui.view.sharinglist;

/** Told when sharing through Facebook fails. */
public interface FacebookSharingFeedback {

    void onError();
}
