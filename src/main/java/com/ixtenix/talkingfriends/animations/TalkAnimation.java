package com.ixtenix.talkingfriends.animations;

/**
 * The animation with which a character repeats what it heard; setup prepares the speech and its
 * frames before it plays.
 */
public interface TalkAnimation {

    void setup();
}
