/*
 * Plays Ginger's idle foot shuffle from the frame folder for the fur given at construction, such
 * as gingerMovingFeetF for fluffy fur, and sets no sound of its own.
 */
package com.ixtenix.talkingginger.animation.idle;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.talkingginger.animation.FurAnimations;
import com.ixtenix.talkingginger.gamelogic.MainState;

/**
 * Ginger shifts his feet while idle. The frames follow the fur.
 */
public class MovingFeetAnimation extends SimpleAnimation {

    private final MainState.GingerFur fur;

    public MovingFeetAnimation(MainState.GingerFur fur) {
        this.fur = fur;
    }

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir(FurAnimations.dir("gingerMovingFeet", fur));
        addAllImages();
    }
}
