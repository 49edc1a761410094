package com.ixtenix.talkingfriends.animations;

/**
 * Makes the listen animation of a game state.
 */
public interface ListenAnimationFactory {

    ListenAnimation newListenAnimation();
}
