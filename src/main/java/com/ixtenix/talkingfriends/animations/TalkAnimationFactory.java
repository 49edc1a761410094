package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.animation.AnimatingThread;

/**
 * Makes the animation with which a game state repeats what the user said.
 */
public interface TalkAnimationFactory {

    AnimatingThread newTalkAnimation();
}
