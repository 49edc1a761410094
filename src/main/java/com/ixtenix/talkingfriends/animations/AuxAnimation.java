package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.animation.AnimatingThread;

/**
 * An animation played over the running one (Engine.playAuxAnimation): it runs no thread of its own;
 * the running animation steps its frames, draws them over its own and plays its sounds.
 */
public class AuxAnimation extends AnimatingThread {

    public AuxAnimation() {
        super();
    }

    /**
     * The type goes to AnimatingThread as is; the no-argument form leaves it to the parent.
     */
    public AuxAnimation(String type) {
        super(type);
    }
}
