package com.ixtenix.talkingfriends.scenes;

/**
 * A part of the game screen that is entered when its game state begins and exited when it ends;
 * subclasses set up and tear down their views around these calls.
 */
public abstract class Scene {
    private boolean entered;

    /**
     * Subclasses that override onEnter or onExit must call super, or isEntered goes wrong.
     */
    public void onEnter() {
        entered = true;
    }

    public void onExit() {
        entered = false;
    }

    public boolean isEntered() {
        return entered;
    }
}
