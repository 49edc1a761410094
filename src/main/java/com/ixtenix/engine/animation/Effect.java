package com.ixtenix.engine.animation;

import android.app.Activity;

/**
 * Something an animation frame sets off besides its image and sound (AnimationElt.effect); the
 * recorder keeps it with the recording.
 */
public abstract class Effect {

    protected Activity activity;

    /**
     * Returns this, so the call can be chained where the effect is made.
     */
    public Effect activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** Sets the effect off now, while the animation plays. */
    public abstract void executeLive();
}
