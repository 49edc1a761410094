package com.ixtenix.talkingfriends.view.roulette;

import com.ixtenix.talkingfriends.ui.state.UiAction;

/** The actions fired at this view's UI states. */
public enum RouletteAction implements UiAction {
    /**
     * The wheel fires ROULETTE_STOPPED and then SHOW_POPUP when a spin ends; RouletteView fires
     * CLOSE.
     */
    START, ROULETTE_STOPPED, SHOW_POPUP, BACK, CLOSE
}
