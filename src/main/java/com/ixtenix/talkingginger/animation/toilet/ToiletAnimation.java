/*
 * Base for the toilet animations: a showGinger flag decides whether playback really happens.
 */
package com.ixtenix.talkingginger.animation.toilet;

import com.ixtenix.engine.animation.SimpleAnimation;

public class ToiletAnimation extends SimpleAnimation {

    protected final boolean showGinger;

    public ToiletAnimation(boolean showGinger) {
        this.showGinger = showGinger;
    }

    @Override
    public void playAnimation() {
        if (showGinger) {
            super.playAnimation();
        } else {
            // When Ginger is hidden, no frames play, but onExit still runs, so subclasses' exit
            // logic such as close timers and sounds still fires.
            onExit();
        }
    }
}
