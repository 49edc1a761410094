package com.ixtenix.talkingginger.animation.toothbrush;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.talkingginger.gamelogic.ToothbrushState;

/**
 * Ginger spits out after brushing; the toothbrush state goes on when he is done.
 */
public class ToothbrushSpitAnimation extends SimpleAnimation {

    private final ToothbrushState state;

    public ToothbrushSpitAnimation(ToothbrushState state) {
        this.state = state;
    }

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerToothbrushSpitD");
        addAllImages();
        getAnimationElt(0).setSound("spit");
    }

    @Override
    public void onExit() {
        super.onExit();
        // Runs on the UI thread once the last frame is done.
        postOnUi(state::afterSpitOut);
    }
}
