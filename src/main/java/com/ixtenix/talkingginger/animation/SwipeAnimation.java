/*
 * Plays the swipe frames and keeps repeating frames 2 to 28 for as long as stillSwiping keeps
 * being called.
 */
package com.ixtenix.talkingginger.animation;

import com.ixtenix.engine.animation.SimpleAnimation;

public class SwipeAnimation extends SimpleAnimation {

    private static final int REPEAT_START = 2;
    private static final int REPEAT_END = 28;

    /**
     * Starts at 0, so before the first stillSwiping call the time check fails and the animation
     * plays through once.
     */
    private long lastSwipeTimeMs;

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerSwipeD");
        addAllImages();
        getAnimationElt(REPEAT_START).setSound("swipe_loop");
    }

    @Override
    public void onCycle(int currentFrame) {
        super.onCycle(currentFrame);
        if (currentFrame >= REPEAT_END) {
            // Frames at or past REPEAT_END jump back only if the last swipe was at most 1500 ms
            // ago; for example, a swipe 1200 ms ago loops, and one 1600 ms ago lets it finish.
            if (System.currentTimeMillis() - lastSwipeTimeMs <= 1500L) {
                jumpToFrame(REPEAT_START);
            }
        }
    }

    public void stillSwiping() {
        lastSwipeTimeMs = System.currentTimeMillis();
    }
}
