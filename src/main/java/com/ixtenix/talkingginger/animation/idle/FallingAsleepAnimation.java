package com.ixtenix.talkingginger.animation.idle;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.talkingginger.animation.FurAnimations;
import com.ixtenix.talkingginger.gamelogic.MainState;

/**
 * Ginger nods off while idle and wakes again. The frames follow the fur.
 */
public class FallingAsleepAnimation extends SimpleAnimation {

    /**
     * Fixed when the object is made, so a change of fur needs a new instance.
     */
    private final MainState.GingerFur fur;

    public FallingAsleepAnimation(MainState.GingerFur fur) {
        this.fur = fur;
    }

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir(FurAnimations.dir("gingerFallingAsleep", fur));
        addAllImages();
        // The yawn plays with the first frame.
        getAnimationElt(0).setSound("yawn");
    }
}
