package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.animation.AnimatingThread;

/**
 * An animation that draws none of the enabled add-ons over its frames.
 */
public abstract class AddOnLessAnimation extends AnimatingThread {

    /**
     * Left empty so no add-on is set up over these frames.
     */
    @Override
    protected void setupAddOns() {
    }
}
