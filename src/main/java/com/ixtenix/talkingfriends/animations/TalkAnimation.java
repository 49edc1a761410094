package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.sound.Sound;

/**
 * The animation with which a character repeats what it heard; setup prepares the speech and its
 * frames before it plays.
 */
public interface TalkAnimation {

    /**
     * Must run before playAnimation, since it prepares the speech and the frames that play.
     */
    void setup();

    void playAnimation();

    /** The last frame cycle the animation reached. */
    int getLastCycle();

    /** The speech the animation plays back. */
    Sound getSpeech();
}
