package com.ixtenix.talkingfriends.gui.view.sharinglist;

import com.ixtenix.talkingfriends.ui.state.UiAction;

/**
 * Image sharing action
 */
public enum ImageSharingAction implements UiAction {
    START,
    BACK,
    CLOSE,
    /**
     * default action handled by view helper
     */
    BUTTON_DEFAULT,
    /**
     * Saves the image to the gallery and skips the age gate pass check.
     */
    BUTTON_HARDCODED_GALLERY,
}
