/*
 * Lists the age gate actions that AgeGateState receives as UiActions.
 */
package com.ixtenix.talkingfriends.gui.view.agegate;

import com.ixtenix.talkingfriends.ui.state.UiAction;

public enum AgeGateAction implements UiAction {
    START,
    BACK,
    SHOW,
    CLOSE,
    BUTTON_OK,
    BUTTON_GALLERY;
}
