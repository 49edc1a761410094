package com.ixtenix.gamelogic;

import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.talkingfriends.animations.ListenAnimationFactory;
import com.ixtenix.talkingfriends.animations.SpeechAnimation;
import com.ixtenix.talkingfriends.animations.TalkAnimationFactory;

/**
 * A game state the StateManager runs: it is entered, answers the actions fired on it with the
 * state to go to (itself for none), and is exited. It also tells the engine's listener how to
 * listen and talk while it is the current one.
 */
public abstract class State {

    /**
     * Set by onEnter and cleared by onExit; a subclass overriding either must call super, or
     * isEntered no longer follows the state.
     */
    private boolean entered;

    public void onEnter(Integer action, State previousState) {
        entered = true;
    }

    public void onExit(Integer action, State nextState) {
        entered = false;
    }

    public abstract State onAction(int action);

    public void cancelAction(int action) {
    }

    public boolean isEntered() {
        return entered;
    }

    /**
     * A state that listens needs the microphone.
     */
    public boolean shouldAcquireMicrophone() {
        // Overriding shouldListen changes this as well, unless this method is also overridden.
        return shouldListen();
    }

    public abstract boolean shouldListen();

    public abstract AnimatingThread newIdleAnimation();

    public abstract ListenAnimationFactory getListenAnimationFactory();

    public abstract SpeechAnimation getSpeechAnimation();

    public abstract TalkAnimationFactory getTalkAnimationFactory();
}
