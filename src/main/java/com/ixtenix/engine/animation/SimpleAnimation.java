package com.ixtenix.engine.animation;

/**
 * An animation that sets itself up when it starts: its onEntry loads the frames (loadImageDir,
 * addAllImages / addImage) and puts the sounds on them.
 */
public class SimpleAnimation extends AnimatingThread {

    public SimpleAnimation() {
        // Nothing is set up here; the frames are loaded in onEntry.
        super();
    }
}
