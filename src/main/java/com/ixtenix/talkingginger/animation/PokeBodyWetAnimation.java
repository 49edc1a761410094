package com.ixtenix.talkingginger.animation;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.talkingginger.gamelogic.MainState;

/**
 * A poke in wet fur: Ginger shakes the water off, and his fur is normal again; the main state hears when it ends.
 */
public class PokeBodyWetAnimation extends SimpleAnimation {

    private final MainState state;

    public PokeBodyWetAnimation(MainState state) {
        this.state = state;
    }

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerPokeBodyW");
        addAllImages();
        // The sound sits on frame 0, so it plays as the animation starts.
        getAnimationElt(0).setSound("shake_water");
    }

    @Override
    public void onExit() {
        super.onExit();
        // Tells the main state on the UI thread, after the last frame.
        postOnUi(state::onPokeBodyWetAnimationEnd);
    }
}
