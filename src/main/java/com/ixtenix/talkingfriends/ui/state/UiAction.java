package com.ixtenix.talkingfriends.ui.state;

/** An action fired at a {@link UiStateManager}; the views' action enums implement it. */
public interface UiAction {
}
