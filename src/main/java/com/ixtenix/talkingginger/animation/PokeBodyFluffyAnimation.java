package com.ixtenix.talkingginger.animation;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.talkingginger.gamelogic.MainState;

/**
 * A poke in fluffy fur: Ginger smooths his fur down, and it is normal again; the main state hears when it ends.
 */
public class PokeBodyFluffyAnimation extends SimpleAnimation {

    private final MainState state;

    public PokeBodyFluffyAnimation(MainState state) {
        this.state = state;
    }

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerPokeBodyF");
        addAllImages();
        // The sound sits on frame 0, so it plays as the animation starts.
        getAnimationElt(0).setSound("poke_fluffy");
    }

    @Override
    public void onExit() {
        super.onExit();
        // Tells the main state on the UI thread, after the last frame.
        postOnUi(state::onPokeBodyFluffyAnimationEnd);
    }
}
