package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.sound.Listener;

/**
 * The animation that plays while the microphone hears the user; the listener stops it when the user
 * is done talking.
 */
public interface ListenAnimation {

    void setListener(Listener listener);

    void playAnimation();

    void stopListening();

    void quit();
}
