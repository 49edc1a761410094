/*
 * Plays Ginger's idle blink from the frame folder for the fur given at construction, such as
 * gingerBlinkD for normal fur, and sets no sound of its own.
 */
package com.ixtenix.talkingginger.animation.idle;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.talkingginger.animation.FurAnimations;
import com.ixtenix.talkingginger.gamelogic.MainState;

/**
 * Ginger blinks while idle. The frames follow the fur.
 */
public class BlinkAnimation extends SimpleAnimation {

    private final MainState.GingerFur fur;

    public BlinkAnimation(MainState.GingerFur fur) {
        this.fur = fur;
    }

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir(FurAnimations.dir("gingerBlink", fur));
        addAllImages();
    }
}
